package app.worker;

import androidx.fragment.app.p0_2;

import m6.StartupWork;

public final class DeferredTask implements Runnable {

  public final int requestType;
  public final Object requestTarget; // Object the call works on; its type depends on requestType

  public DeferredTask(Object target, int type) {
    this.requestType = type;
    this.requestTarget = target;
  }

  @Override
  public void run() {
    switch(requestType)
    {
      case 0:
        p0_2.e(this.requestTarget);
		// Reached only if the call above returns; throw null then raises a NullPointerException.
		throw null;

      // For every type other than 0, requestTarget must be a StartupWork or the cast fails.
      default:
        ((StartupWork) this.requestTarget).runner.submit(new RunnerTask((StartupWork) this.requestTarget));
		break;
    }
  }
}
