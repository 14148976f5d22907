/*
 * Holds an EC public key as encoded point bytes in engine, alongside the curve parameters handled
 * by EcKeyCard. The point is loaded either from an ECPublicKeyParameters at construction or as raw
 * bytes through writePoint. generateKeyParameters decodes those bytes onto the curve, but only
 * once isReady holds, meaning both the parameters are complete and the point is set. reset clears
 * both parts.
 */
package app.codec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class EcPublicKeyChannel extends EcKeyCard implements ChannelTransport {
  public ValueHolder engine = new ValueHolder();

  public EcPublicKeyChannel(byte keyType, short keyLength) {
    super(keyType, keyLength);
  }

  public EcPublicKeyChannel(ECPublicKeyParameters parameters) {
    super(parameters);
    initKeys(parameters);
  }

  @Override
  public boolean isReady() {
    return this.isComplete() && this.engine.isInitialized();
  }

  @Override
  public short readPoint(byte[] pointBytes, short offset) throws ISOException {
    return this.engine.copyTo(pointBytes, offset);
  }

  @Override
  public CipherParameters generateKeyParameters() {
    if (!this.isReady()) {
      // Calling this before both the curve parameters and the point are loaded throws status 2.
      ISOException.throwIt((short)2);
    }

    ECDomainParameters domainParameters = this.toDomainParameters();
    return new ECPublicKeyParameters(domainParameters.getCurve().decodePoint(this.engine.createFilled((byte)1)), domainParameters);
  }

  @Override
  public void writePoint(byte[] inputBuf, short inOffset, short blockSize) throws ISOException {
    this.engine.load(inputBuf, inOffset, blockSize);
  }

  @Override
  public void initKeys(CipherParameters parameters) {
    byte[] encoded = ((ECPublicKeyParameters)parameters).getQ().getEncoded();
    this.engine.setBytes(encoded);
  }

  @Override
  public void reset() {
    super.reset();
    this.engine.clear();
  }
}
