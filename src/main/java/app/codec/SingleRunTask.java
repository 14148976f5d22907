package app.codec;

import java.util.concurrent.Executor;

public class SingleRunTask implements Runnable
{
	private CommandProcessor source;
	private final Executor executor;
	private boolean executed = false;
	
	public SingleRunTask(
		CommandProcessor source,
		Executor notificationExecutor)
	{
		this.source = source;
		this.executor = notificationExecutor;
	}
	
	public boolean isExecuted()
	{
		return executed;
	}

	@Override
	public void run() {
		if (executed)
		{
			throw new IllegalStateException(StringDecoder.decodeWithGuard("",'\u00e5','\u0002'));
		}
		
		FragmentSource result = source.execute();
		executed = true;
		executor.execute(new NotifyTask(result));
		source = null; // gc
	}
	
}
