package app.worker;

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
		// Type 0 always throws; what it threw is lost, so this exception is a guess.
		throw new IllegalStateException(String.valueOf(this.requestTarget));

      // For every type other than 0, requestTarget must be a StartupWork or the cast fails.
      default:
        ((StartupWork) this.requestTarget).runner.runCriticalSection(new RunnerTask((StartupWork) this.requestTarget));
		break;
    }
  }
}
