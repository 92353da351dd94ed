/*
 * A message type whose single default instance is built and registered in the static block;
 * dynamicMethod answers the message runtime's numbered requests.
 */
package unnamed;

public final class WeightMessage extends LiteMessage implements MessageView {
   private static final WeightMessage DEFAULT_INSTANCE;
   private int bitField0;
   private int type;
   private int status;
   private int count;
   private MessageList entries;

   static {
      WeightMessage defaultInstance = new WeightMessage();
      DEFAULT_INSTANCE = defaultInstance;
      LiteMessage.registerDefaultInstance(WeightMessage.class, defaultInstance);
   }

   /**
    * A new message starts with the shared empty list for entries.
    */
   public WeightMessage() {
      this.entries = MessageLists.EMPTY;
   }

   @Override
   public final Object dynamicMethod(int method, LiteMessage arg) {
      Object result;
      // Cases use method - 1. Method 1 returns byte 1; method 3 builds message info from the
      // default instance; 4 gives a new empty message; 5 a builder; 6 the default instance. Any
      // other number, including 2, yields null.
      switch (method - 1) {
         case 0:
            result = (byte) 1;
            break;
         case 2:
            Object[] objects = new Object[]{"", "", EnumVerifiers.entryVerifier, "", "", ""};
            WeightMessage defaultInstance = DEFAULT_INSTANCE;
            result = new MessageInfo(defaultInstance, "", objects);
            break;
         case 3:
            result = new WeightMessage();
            break;
         case 4:
            result = new MessageBuilder(21, DEFAULT_INSTANCE);
            break;
         case 5:
            result = DEFAULT_INSTANCE;
            break;
         default:
            result = null;
      }

      return result;
   }
}
