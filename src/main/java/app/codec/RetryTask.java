/*
 * Runnable that asks ReaderConnection to retry a scan for its owner, passing one fewer attempt:
 * attempt 3 passes 2.
 */
package app.codec;

public final class RetryTask implements Runnable {
	public final ReaderConnection owner;
	public final int attempt;

	public RetryTask(ReaderConnection owner, int attempt) {
		this.owner = owner;
		this.attempt = attempt;
	}
	
	@Override
	public final void run() {
		ReaderConnection.retryScan(owner, attempt-1);
	}
}
