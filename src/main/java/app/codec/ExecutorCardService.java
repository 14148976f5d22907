/*
 * Runs every card operation as a task on one single-thread executor. Calls from any thread
 * therefore reach the shared CipherGateway session one at a time in submission order, and each
 * caller blocks until its task finishes. The constructor installs the ChannelStateHolder backend
 * before any task runs. transmitWithData and finish first register a record for a buffer and then
 * have it process input. Every failure inside a task reaches the caller as a ChannelException with
 * SW_UNKNOWN. close resets and clears the session, then shuts down the executor, after which it
 * refuses new tasks.
 */
package app.codec;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorCardService implements CardOperations {
    /**
     * This one worker thread is the only path the tasks use to reach the session.
     */
    private final ExecutorService executor;

    public ExecutorCardService() {
        // Runs before the executor exists, so every task sees the ChannelStateHolder backend.
        CipherGateway.ensureBackend();
        this.executor = Executors.newSingleThreadExecutor();
    }

    private FixedByteArray runChecked(FixedByteArray buffer, AppletRecord record) throws ChannelException {
        // A missing record fails with code 1. Otherwise the record is registered under the buffer,
        // and the same buffer is returned.
        if (record == null) {
            ChannelException.fail((short) 1);
        }

        CipherGateway.currentSession().register(buffer, record);
        return buffer;
    }

    public static FixedByteArray runCheckedStatic(ExecutorCardService service, FixedByteArray buffer, AppletRecord record) throws ChannelException {
        return service.runChecked(buffer, record);
    }

    // Binds the given buffer while the record processes the input, then restores the previous buffer.
    private FixedByteArray processBlock(FixedByteArray buffer, byte[] data, short offset, byte mode) throws ChannelException {
        // Captured before rebinding so the finally block can put the session back to the bound
        // buffer whatever happens.
        FixedByteArray saved = CipherGateway.currentSession().getSelectedId();
        try {
            CipherGateway.currentSession().setSelectedId(buffer);
            // This lookup finds the record that runChecked just registered for the buffer.
            AppletRecord record = CipherGateway.currentSession().getRecord(buffer);
            if (record != null) {
                record.processInput(data, offset, mode);
            } else {
                // Code 4 means the buffer has no registered record.
                ChannelException.fail((short) 4);
            }

            return buffer;
        } catch (Exception e) {
            // Any failure inside, including the code 4 above, is replaced by INSTALL_FAILED, so
            // callers see one code for all processing errors.
            ChannelException.fail(CipherGateway.INSTALL_FAILED);
        } finally {
            CipherGateway.currentSession().setSelectedId(saved);
        }
        throw null;
    }

    public static FixedByteArray processBlockStatic(ExecutorCardService service, FixedByteArray buffer, byte[] data, short offset, byte mode) throws ChannelException {
        return service.processBlock(buffer, data, offset, mode);
    }

    @Override
    public ApduResponse transmit(final FixedByteArray buffer) throws ChannelException {
        class TransmitCall implements Callable<ApduResponse> {
            @Override
            public ApduResponse call() throws Exception {
                return CipherGateway.prepareRecord(buffer);
            }
        }

        // The caller blocks here until the worker thread has selected the buffer.
        return this.submitAndAwait(this.executor, new TransmitCall());
    }

    @Override
    public FixedByteArray transmitWithData(final FixedByteArray buffer, final AppletRecord record, final byte[] data, final short offset, final byte mode) throws ChannelException {
        class TransmitWithDataCall implements Callable<FixedByteArray> {

            @Override
            public FixedByteArray call() throws Exception {
                // Registration must come first so that processBlock's getRecord finds the record.
                // A ChannelException from either step reaches the caller as SW_UNKNOWN.
                ExecutorCardService.runCheckedStatic(
                        ExecutorCardService.this,
                        buffer,
                        record
                );
                ExecutorCardService.processBlockStatic(
                        ExecutorCardService.this,
                        buffer,
                        data,
                        offset,
                        mode
                );
                return buffer;
            }
        }

        return this.submitAndAwait(this.executor, new TransmitWithDataCall());
    }

    @Override
    public void resetCard() {
        class ResetCardCall implements Callable<Void> {

            @Override
            public Void call() throws Exception {
                // Runs on the worker thread, so it cannot interleave with any other queued
                // operation.
                CipherGateway.currentSession().reset();
                return null;
            }
        }

        this.submitAndAwait(this.executor, new ResetCardCall());
    }

    @Override
    public AbstractApplet wrap(final FixedByteArray buffer) {
        class WrapCall implements Callable<AbstractApplet> {

            @Override
            public AbstractApplet call() throws Exception {
                // Looks up which applet the session holds for the buffer.
                return CipherGateway.currentSession().getApplet(buffer);
            }
        }

        return this.submitAndAwait(this.executor, new WrapCall());
    }

    @Override
    public ApduResponse unwrap(final CardDataSource source) throws ChannelException {
        class UnwrapCall implements Callable<ApduResponse> {

            @Override
            public ApduResponse call() throws Exception {
                // Uses the gateway's exclusive path; prepare uses the handleData path for the same
                // input.
                return CipherGateway.adaptRequest(source);
            }
        }

        return this.submitAndAwait(this.executor, new UnwrapCall());
    }

    @Override
    public ApduResponse prepare(final CardDataSource source) {
        class PrepareCall implements Callable<ApduResponse> {

            @Override
            public ApduResponse call() throws Exception {
                return CipherGateway.convertRequest(source);
            }
        }

        return this.submitAndAwait(this.executor, new PrepareCall());
    }

    @Override
    public FixedByteArray finish(final FixedByteArray buffer, final AppletRecord record) throws ChannelException {
        class FinishCall implements Callable<FixedByteArray> {

            @Override
            public FixedByteArray call() throws Exception {
                // Runs the install steps in this task: going through transmitWithData would queue
                // a second task behind this one on the single thread and wait on it forever.
                ExecutorCardService.runCheckedStatic(ExecutorCardService.this, buffer, record);
                // Has the record process empty input at offset 0 with mode 0.
                return ExecutorCardService.processBlockStatic(ExecutorCardService.this, buffer, new byte[0], (short) 0, (byte) 0);
            }
        }

        return this.submitAndAwait(this.executor, new FinishCall());
    }

    @Override
    public void close() {
        // The reset runs as a separate, earlier task, so the session is reset before it is
        // cleared.
        this.resetCard();

        class CloseCall implements Callable<Void> {

            @Override
            public Void call() throws Exception {
                CipherGateway.currentSession().clear();
                return null;
            }
        }

        this.submitAndAwait(this.executor, new CloseCall());
        // The worker thread ends once the flush task is done.
        this.executor.shutdown();
    }

    @Override
    public FixedByteArray parse(final byte[] data, final short offset, final byte mode) {
        class ParseCall implements Callable<FixedByteArray> {

            @Override
            public FixedByteArray call() throws Exception {
                return CipherGateway.findByPrefix(data, offset, mode);
            }
        }

        return this.submitAndAwait(this.executor, new ParseCall());
    }

    @Override
    public void setLevel(final byte level) {
        class SetLevelCall implements Callable<Void> {

            @Override
            public Void call() throws Exception {
                // Passes the level to the gateway's setMode, which stores it on the backend.
                CipherGateway.setMode(level);
                return null;
            }
        }

        this.submitAndAwait(this.executor, new SetLevelCall());
    }

    public <T> T submitAndAwait(ExecutorService service, Callable<T> callable) {
        // The task goes on the given service's queue, and the calling thread waits for it.
        Future future = service.submit(callable);

        try {
            return (T) future.get();
        } catch (InterruptedException e) {
            // Interruption while waiting and any exception thrown by the task both become
            // SW_UNKNOWN, so the caller cannot tell them apart.
            throw new ChannelException(StatusWords.SW_UNKNOWN);
        } catch (ExecutionException e) {
            throw new ChannelException(StatusWords.SW_UNKNOWN);
        }
    }
}
