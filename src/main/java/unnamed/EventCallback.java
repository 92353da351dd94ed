package unnamed;

public interface EventCallback  {
   /**
    * Receives the selection info together with the raw event object.
    */
   void onEvent(SelectionInfo info, Object event);
}
