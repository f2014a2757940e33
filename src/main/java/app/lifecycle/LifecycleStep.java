/*
 * One deferred step of a DeferredLifecycleHelper: its id tells which lifecycle state it brings the
 * delegate to, and runStep performs it once the delegate exists.
 */
package app.lifecycle;

public interface LifecycleStep {
    int stepId();

    void runStep();
}
