/*
 * Keeps per-thread state behind the CipherBackend calls. Each thread lazily gets its own
 * ScratchPool, ChannelManager, lock flag and mode byte, so threads never see each other's values.
 * acquire and release work as a pair on the calling thread's flag, while resetLock clears it
 * without checks.
 */
package app.codec;

public class ChannelStateHolder implements CipherBackend {

	private ThreadLocal<ScratchPool> scratchPool = new ThreadLocal<ScratchPool>() {
		public ScratchPool initialValue() {
			return new ScratchPool();
		}
	};

	private ThreadLocal<ChannelManager> channelManager = new ThreadLocal<ChannelManager>() {
		public ChannelManager initialValue() {
			return new ChannelManager();
		}
	};

	private ThreadLocal<Byte> lockFlag = new ThreadLocal<Byte>() {
		public Byte initialValue() {
			return Byte.valueOf((byte) 0);
		}
	};

	private ThreadLocal<Byte> savedValue = new ThreadLocal<Byte>() {
		public Byte initialValue() {
			return Byte.valueOf((byte) 0);
		}
	};

	@Override
	public ChannelManager getEngineFactory() {
		return channelManager.get();
	}

	@Override
	public byte getMode() {
		return savedValue.get();
	}

	@Override
	public ScratchPool getParamsFactory() {
		return scratchPool.get();
	}

	@Override
	public void acquire() {
		// A second acquire on the same thread without a release fails with reason 1; the flag only
		// holds 0 or 1, so it is not a real count.
		if (lockFlag.get() != 0)
			ProtocolException.throwError((short) 1);
		lockFlag.set((byte) 1);
	}

	@Override
	public void clearEngine() {
		channelManager.get().clear();
		// remove drops the cleared manager, so the next getEngineFactory on this thread builds a
		// fresh one.
		channelManager.remove();
	}

	@Override
	public void resetLock() {
		lockFlag.set((byte) 0);
	}

	@Override
	public byte getLockCount() {
		return lockFlag.get();
	}

	@Override
	public void setMode(byte newValue) {
		savedValue.set(newValue);
	}

	@Override
	public void release() {
		if (lockFlag.get() == 0)
			ProtocolException.throwError((short) 2);
		else
			lockFlag.set((byte) 0);
	}
}
