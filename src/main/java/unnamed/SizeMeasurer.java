package unnamed;

/**
 * Reports minimum and maximum width and height under constraints; the height queries also take
 * options.
 */
public interface SizeMeasurer {
   int getMinWidth(Constraints constraints);

   int getMaxWidth(Constraints constraints);

   int getMinHeight(Constraints constraints, Options options);

   int getMaxHeight(Constraints constraints, Options options);
}
