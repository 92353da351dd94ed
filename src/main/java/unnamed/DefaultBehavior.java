package unnamed;

public final class DefaultBehavior extends BaseBehavior {

}
