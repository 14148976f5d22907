/*
 * Keeps a registry of entries keyed by id, each holding a record and, once bound, an applet, and
 * tracks which id is pending binding, selected and previously selected. register adds an entry and
 * marks it pending, and bindApplet later attaches an applet to it. handleData and selectById
 * deselect the current applet, make the new one selected and run processExclusive.
 * processExclusive builds a command from the request, dispatches it to the selected applet, and
 * returns whatever the applet appended through appendData plus a two-byte status. activeChannel is
 * set only while a selection runs, which is what isActiveApplet reports.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
  /**
   * Leading bytes of every command from buildSelectCommand; the id length, the id bytes and one
   * trailing zero follow them.
   */
  private static final byte[] selectHeader = new byte[]{0, -92, 4, 0};

  /**
   * register checks findEntry before put, so each id is stored at most once.
   */
  private Map<FixedByteArray, ChannelEntry> entries = new HashMap();
  /**
   * Set by register and used by bindApplet when it is given a null id; cleared by bindApplet and
   * reset.
   */
  private FixedByteArray pendingId;
  private FixedByteArray selectedId;
  private FixedByteArray previousId;

  /**
   * Collects applet output through appendData during one dispatch; dataLength is the number of
   * bytes collected so far and is reset after each processExclusive.
   */
  private byte[] dataBuffer = ProtocolFacade.allocateBytes((short)256, (byte)1);
  private short dataLength = 0;

  /**
   * Holds the last command built by processExclusive, so copyResponse needs at least one earlier
   * processExclusive call.
   */
  private byte[] commandBuffer;

  private byte[] statusBuffer = ProtocolFacade.allocateBytes((short)2, (byte)1);

  private AbstractApplet activeChannel;

  /**
   * The id is staged in a 64-byte buffer, so it must fit in 64 bytes; for a 5-byte id the result
   * is 4 header bytes + 1 length + 5 id bytes + 1 zero = 11 bytes.
   */
  private byte[] buildSelectCommand(FixedByteArray fixedByteArray) throws IOException {
    byte[] buffer = new byte[64];
    byte length = fixedByteArray.copyAllTo(buffer, (short)0);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    outputStream.write(selectHeader);
    outputStream.write(length);
    outputStream.write(buffer, 0, length);
    outputStream.write(0);
    return outputStream.toByteArray();
  }

  public boolean isRegistered(FixedByteArray fixedByteArray) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  public ApduResponse handleData(CardDataSource cardDataSource) {
    // The whole data field of the request is taken as the id to select.
    FixedByteArray id = new FixedByteArray(cardDataSource.getData(), (short)0, (byte)cardDataSource.getData().length);
    AbstractApplet applet = this.getApplet(id);
    // The current applet is deselected before the new one is looked at, and any failure there is
    // ignored; the backend is flushed whenever the cipher mode is nonzero.
    if (this.selectedId != null) {
      try {
        this.getApplet(this.selectedId).onDeselect();
        ProtocolFacade.applyMode((byte)2);
      } catch (Exception e) {
        // ignore
      } finally {
        if (CipherGateway.getMode() != (short)0) {
          CipherGateway.flushBackend();
        }

      }
    }

    // Returns null both for an unregistered id and for an entry that has no applet bound yet.
    if (applet == null) {
      return null;
    } else {
      try {
        // selectedId must be set before processExclusive runs, because processExclusive finds its
        // applet through getSelectedId; previousId keeps the id that was replaced.
        if (applet.isSelectable()) {
          this.activeChannel = applet;
          this.previousId = this.selectedId;
          this.selectedId = id;
          return this.processExclusive(cardDataSource);
        } else {
          return null;
        }
      } catch (Exception e) {
        return null;
      } finally {
        if (CipherGateway.getMode() != (short)0) {
          CipherGateway.flushBackend();
        }

        // Clearing here makes isActiveApplet true only while the selection's dispatch is running.
        this.activeChannel = null;
      }
    }
  }

  public synchronized ApduResponse processExclusive(CardDataSource cardDataSource) throws ChannelException {
    AbstractApplet applet = this.getApplet(this.getSelectedId());
    ByteResponse response;
    // Clears the status so a stale value from an earlier failure cannot leak into this one.
    ByteArrayUtil.fillBytes(this.statusBuffer, (short)0, (short)2, (byte)0);
    // With no applet for the selected id, a fixed two-byte response is returned and nothing is
    // dispatched.
    if (applet == null) {
      response = new ByteResponse(new byte[]{105, -123});
    } else {
      try {
        // The command is the 5 header bytes followed by Lc data bytes; Lc must fit in one byte,
        // since it is stored at index 4.
        this.commandBuffer = ProtocolFacade.allocateBytes((short)(cardDataSource.getLc() + 5), (byte)1);
        this.commandBuffer[0] = cardDataSource.getCla();
        this.commandBuffer[1] = cardDataSource.getIns();
        this.commandBuffer[2] = cardDataSource.getP1();
        this.commandBuffer[3] = cardDataSource.getP2();
        this.commandBuffer[4] = (byte)cardDataSource.getLc();
        if (cardDataSource.getLc() > (short)0) {
          ByteArrayUtil.copyBytes(cardDataSource.getData(), (short)0, this.commandBuffer, (short)5, (short)cardDataSource.getLc());
        }

        // During dispatch the applet writes its output through appendData into dataBuffer.
        applet.dispatch(new APDU(this.commandBuffer));

        byte[] outputBuffer;
        // If Le is 0 or at least the collected length, all output is returned with the success
        // status; for example, Le 0 with 3 bytes collected gives a 5-byte response. A smaller Le
        // raises the wrong-length status, which the catch below turns into the response.
        if (cardDataSource.getLe() <= (short)0 || cardDataSource.getLe() >= this.dataLength) {
          outputBuffer = ProtocolFacade.allocateBytes((short)(this.dataLength + 2), (byte)1);
          ByteArrayUtil.copyBytes(this.dataBuffer, (short)0, outputBuffer, (short)0, this.dataLength);
          ByteArrayUtil.writeShort(outputBuffer, this.dataLength, StatusWords.SW_NO_ERROR);
          response = new ByteResponse(outputBuffer);
        } else {
          ShortValueException.raise(StatusWords.SW_WRONG_LENGTH);
          throw new AssertionError();
        }
      } catch (Throwable t) {
        // The status starts as unknown and is replaced by the reason or value the exception
        // carries when it is one of those two types.
        ByteArrayUtil.writeShort(this.statusBuffer, (short)0, StatusWords.SW_UNKNOWN);
        if (t instanceof ReasonException) {
          ByteArrayUtil.writeShort(this.statusBuffer, (short)0, ((ReasonException)t).getReason());
        } else {
          if (t instanceof ShortValueException) {
            ByteArrayUtil.writeShort(this.statusBuffer, (short)0, ((ShortValueException)t).getValue());
          }
        }

        // Output collected before the failure is still returned, followed by the status chosen
        // above.
        byte[] outputBuffer = ProtocolFacade.allocateBytes((short)(this.dataLength + 2), (byte)1);
        ByteArrayUtil.copyBytes(this.dataBuffer, (short)0, outputBuffer, (short)0, this.dataLength);
        ByteArrayUtil.writeShort(outputBuffer, this.dataLength, ByteArrayUtil.readShort(this.statusBuffer, (short)0));
        response = new ByteResponse(outputBuffer);
      }

      // the collected output belongs to this command only
      ByteArrayUtil.fillBytes(this.dataBuffer, (short)0, (short)255, (byte)0);
      this.dataLength = 0;
    }

    return response;
  }

  public AppletRecord getRecord(FixedByteArray fixedByteArray) {
    if (fixedByteArray == null) {
      return null;
    } else {
      ChannelEntry entry = this.findEntry(fixedByteArray);
      return entry != null ? entry.getRecord() : null;
    }
  }

  /**
   * Scans every key with equals rather than using a hash lookup; returns null when no key matches.
   */
  public ChannelEntry findEntry(FixedByteArray fixedByteArray) {
    for(FixedByteArray key : this.entries.keySet()) {
      if (key.equals(fixedByteArray)) {
        return this.entries.get(key);
      }
    }

    return null;
  }

  public FixedByteArray getPreviousId() {
    return this.previousId;
  }

  /**
   * A null id falls back to the pending id, and ChannelException 4 is thrown if neither one finds
   * an entry. The pending id is cleared even when an explicit id was given.
   */
  public void bindApplet(FixedByteArray fixedByteArray, AbstractApplet applet) {
    ChannelEntry entry;
    if (fixedByteArray == null && this.pendingId != null) {
      entry = this.findEntry(this.pendingId);
    } else if (fixedByteArray != null) {
      entry = this.findEntry(fixedByteArray);
    } else {
      entry = null;
    }

    if (entry == null) {
      throw new ChannelException((short)4);
    }

    ChannelEntry.setMode(entry, ChannelEntry.MODE_BOUND);
    ChannelEntry.setApplet(entry, applet);
    this.pendingId = null;
  }

  /**
   * Output accumulates across calls within one command, so the total must fit in the 256-byte
   * dataBuffer.
   */
  public void appendData(byte[] data, short offset, short length) {
    this.dataLength = ByteArrayUtil.copyBytes(data, offset, dataBuffer, this.dataLength, length);
  }

  public FixedByteArray getSelectedId() {
    return this.selectedId;
  }

  /**
   * Throws ChannelException 4 for an id that is already registered; the new entry starts in record
   * mode and becomes the pending id.
   */
  public void register(FixedByteArray id, AppletRecord record) {
    if (this.findEntry(id) != null) {
      throw new ChannelException((short)4);
    }
    entries.put(id, new ChannelEntry(record));
    pendingId = id;
  }

  public CipherResult resolve(FixedByteArray fixedByteArray, byte resolveType) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  /**
   * Applies mode 2 and then mode 1, ignoring failures from either, and clears the buffer and all
   * three ids; registered entries are kept, and clear() is what also drops them.
   */
  public void reset() {
    try {
      ProtocolFacade.applyMode((byte)2);
    } catch (Exception e) {
      // ignore
    }
    try {
      ProtocolFacade.applyMode((byte)1);
    } catch (Exception e) {
      // ignore
    }
    ByteArrayUtil.fillBytes(dataBuffer, (short)0, (short)dataBuffer.length, (byte)0);
    dataLength = 0;
    selectedId = null;
    previousId = null;
    pendingId = null;
  }

  public void setSelectedId(FixedByteArray fixedByteArray) {
    this.selectedId = fixedByteArray;
  }

  public AbstractApplet getApplet(FixedByteArray id) {
    if (id == null) {
      return null;
    } else {
      ChannelEntry entry = this.findEntry(id);
      return entry != null ? entry.getApplet() : null;
    }
  }

  /**
   * Returns the first key whose matchesPrefix is true, in HashMap iteration order, so when several
   * keys match, which one wins is unspecified.
   */
  public FixedByteArray findIdWithPrefix(byte[] data, short offset, byte length) {
    for(FixedByteArray key : this.entries.keySet()) {
      if (key.matchesPrefix(data, offset, length)) {
        return key;
      }
    }

    return null;
  }

  public void clear() {
    this.reset();
    this.entries.clear();
  }

  public byte getStatus() {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  /**
   * Returns 0 when the stored Lc byte is zero. Otherwise it copies from offset to the end of the
   * command into the same offset of buffer; for a 10-byte command and offset 5 it copies and
   * returns 5.
   */
  public short copyResponse(byte[] buffer, short offset) {
    if (this.commandBuffer[4] == (short)0) {
      return 0;
    } else {
      ByteArrayUtil.copyBytes(this.commandBuffer, offset, buffer, offset, (short)(this.commandBuffer.length - offset));
      return (short)(this.commandBuffer.length - offset);
    }
  }

  /**
   * Works like handleData, but applies mode 1 first and dispatches a command built by
   * buildSelectCommand instead of the caller's request.
   */
  public ApduResponse selectById(FixedByteArray id) {
    AbstractApplet applet = getApplet(id);
    if (selectedId != null) {
      try {
        getApplet(selectedId).onDeselect();
        ProtocolFacade.applyMode((byte)2);
      } catch (Exception e) {
        // ignore
      } finally {
        if (CipherGateway.getMode() != (short)0) {
          CipherGateway.flushBackend();
        }
      }
    }

    if (applet == null) {
      return null;
    } else {
      try {
        ProtocolFacade.applyMode((byte)1);
        if (applet.isSelectable()) {
          this.activeChannel = applet;
          this.previousId = this.selectedId;
          this.selectedId = id;
          return this.processExclusive(new ApduRequest(buildSelectCommand(id)));
        } else {
          return null;
        }
      } catch (Exception e) {
        return null;
      } finally {
        if (CipherGateway.getMode() != (short)0) {
          CipherGateway.flushBackend();
        }

        this.activeChannel = null;
      }
    }
  }

  public boolean isActiveApplet(AbstractApplet applet) {
    return applet == this.activeChannel;
  }

  /**
   * Entries built from a record start in MODE_RECORD, and bindApplet moves them to MODE_BOUND; the
   * static setters return the value they stored.
   */
  public static class ChannelEntry {
    public static final byte MODE_NONE = 0;
    public static final byte MODE_RECORD = 1;
    public static final byte MODE_SELECTED = 2;
    public static final byte MODE_BOUND = 3;

    private AppletRecord record;
    private AbstractApplet applet;
    private byte mode;

    public ChannelEntry(AbstractApplet applet, byte mode) {
      this.applet = applet;
      this.mode = mode;
    }

    public ChannelEntry(AppletRecord record) {
      this.record = record;
      this.mode = MODE_RECORD;
    }

    public static byte setMode(ChannelEntry entry, byte mode) {
      entry.mode = mode;
      return mode;
    }

    public static AbstractApplet setApplet(ChannelEntry entry, AbstractApplet applet) {
      entry.applet = applet;
      return applet;
    }

    public byte getMode() {
      return this.mode;
    }

    public AbstractApplet getApplet() {
      return this.applet;
    }

    public AppletRecord getRecord() {
      return this.record;
    }
  }
}
