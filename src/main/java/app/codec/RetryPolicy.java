/*
 * Immutable holder for a retry count, a timeout, a concurrency level and the timeout's unit; the
 * constructor is private, so instances come from the nested Builder, and any value not set keeps
 * its Builder default.
 */
package app.codec;

import java.util.concurrent.TimeUnit;

public final class RetryPolicy {
	private final int retries;
	private final int timeout;
	private final int concurrency;
	private final TimeUnit timeUnit;
	
	private RetryPolicy(int retries, int timeout, int concurrency, TimeUnit timeUnit) {
		this.retries = retries;
		this.timeout = timeout;
		this.concurrency = concurrency;
		this.timeUnit = timeUnit;
	}
	
	/**
	 * Returns a finished policy built entirely from defaults: 2 retries, a 3000 millisecond
	 * timeout and concurrency 3.
	 */
	public static RetryPolicy builder() {
		return new Builder().build();
	}

	public final int getConcurrency() {
		return concurrency;
	}

	public final TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final int getRetries() {
		return retries;
	}

	public static final class Builder {

		/**
		 * This is read in DEFAULT_TIME_UNIT, so the default timeout is 3000 ms, which is three
		 * seconds.
		 */
		private static final int DEFAULT_TIMEOUT = 3000;
		private static final int DEFAULT_CONCURRENCY = 3;
		private static final int DEFAULT_RETRIES = 2;
		private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.MILLISECONDS;
	
		private int retries = DEFAULT_RETRIES;
		private int timeout = DEFAULT_TIMEOUT;
		private int concurrency = DEFAULT_CONCURRENCY;
		private TimeUnit timeUnit = DEFAULT_TIME_UNIT;
		
		public Builder() {}
		
		/**
		 * No setter checks its argument, so zero, negative or null values are stored as given.
		 */
		public final Builder setTimeout(int timeout) {
			this.timeout = timeout;
			return this;
		}
	
		public final Builder setConcurrency(int concurrency) {
			this.concurrency = concurrency;
			return this;
		}
	
		public final Builder setRetries(int retries) {
			this.retries = retries;
			return this;
		}
	
		/**
		 * Each call copies the current fields into a new policy, so one Builder can produce
		 * several policies.
		 */
		public final RetryPolicy build() {
			return new RetryPolicy(retries, timeout, concurrency, timeUnit);
		}
		
		public final Builder setTimeUnit(TimeUnit timeUnit) {
			this.timeUnit = timeUnit;
			return this;
		}
	}
}
