package cn.nekocode.rxlifecycle;

/**
 * Stands in for the lifecycle events of nekocode's rxlifecycle (not served): only the event the
 * callers pass.
 */
public enum LifecycleEvent {
    DESTROY_VIEW
}
