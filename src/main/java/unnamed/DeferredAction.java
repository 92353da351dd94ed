/*
 * Holds an owner together with four arguments, so that a later no-argument call runs owner.execute
 * with those arguments and returns Unit.
 */
package unnamed;

public final class DeferredAction extends LambdaBase implements Invocable {
   public final OwnerHolder owner;
   public final Invocable source;
   public final TargetHolder target;
   public final String label;
   public final Options options;

   public DeferredAction(OwnerHolder owner, Invocable source, TargetHolder target, String label, Options options) {
      super(0);
      this.owner = owner;
      this.source = source;
      this.target = target;
      this.label = label;
      this.options = options;
   }

   @Override
   public final Object call() {
      // The captured values are never cleared, so each call runs execute again with the same
      // arguments.
      owner.execute(source, target, label, options);
      return Unit.INSTANCE;
   }
}
