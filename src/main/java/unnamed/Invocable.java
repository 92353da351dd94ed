package unnamed;

public interface Invocable extends Function3Base{
   /**
    * Zero-argument entry point; implementations here return Unit.INSTANCE when there is no result.
    */
   Object call();
}
