/*
 * Produces random bytes from a SHA-1 based digest generator. The constructor seeds it with 32
 * bytes from SecureRandom, setSeed mixes extra caller bytes into the existing state without
 * replacing it, and generateData fills the requested range of the output buffer.
 */
package app.codec;

import java.security.SecureRandom;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.crypto.prng.RandomGenerator;

public class RandomCipherFactory extends CipherFactory {
  public RandomGenerator random = new DigestRandomGenerator(new SHA1Digest());

  public RandomCipherFactory() {
    // start from platform entropy so the output differs on every run
    byte[] initialSeed = new byte[32];
    new SecureRandom().nextBytes(initialSeed);
    this.random.addSeedMaterial(initialSeed);
  }

  @Override
  public void setSeed(byte[] inputBuf, short offset, short length) {
    // The seed is copied into a buffer of exactly length bytes, so only that range of inputBuf is
    // added to the generator.
    byte[] seed = ProtocolFacade.allocateBytes(length, (byte)1);
    ByteArrayUtil.copyBytes(inputBuf, offset, seed, (short)0, length);
    this.random.addSeedMaterial(seed);
  }

  @Override
  public void generateData(byte[] outputBuf, short offset, short length) throws ISOException {
    this.random.nextBytes(outputBuf, offset, length);
  }
}
