package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.math.ec.ECCurve;

/**
 * Holds elliptic-curve domain parameters as separate fields; a prime-field curve is described by
 * prime, a binary-field curve by the k1..k3 triple and the field size in keySize.
 */
public abstract class EcKeyCard extends AbstractCipherState implements CardTransport {
    public short k2;
    /**
     * Records whether a cofactor was stored, since the cofactor value itself cannot show that.
     */
    public boolean cofactorSet;
    public short cofactor;
    public short k1;
    public short k3;
    public ValueHolder coefficientA = new ValueHolder();
    public ValueHolder coefficientB = new ValueHolder();
    public ValueHolder basePoint = new ValueHolder();
    public ValueHolder order = new ValueHolder();
    public ValueHolder prime = new ValueHolder();
    /**
     * Fills every field from the named curve for this type and size, so an unsupported combination
     * fails here with status 1.
     */
    public EcKeyCard(byte type, short fieldBitLength) {
        this.keySize = fieldBitLength;
        this.keyType = type;
        loadDomainParameters(buildDomainParameters(this.keyType, this.keySize));
    }
    public EcKeyCard(ECKeyParameters params) {
        boolean privateKey = params.isPrivate();
        boolean f2mCurve = params.getParameters().getCurve() instanceof ECCurve.F2m;
        // key types: 9/10 binary-field public/private, 11/12 prime-field public/private
        this.keyType = privateKey ? (f2mCurve ? (byte) 10 : (byte) 12) : (f2mCurve ? (byte) 9 : (byte) 11);
        // The curve's field size becomes keySize, for example 163 for sect163r1 or 256 for
        // secp256r1, which is the size buildDomainParameters later expects for the fallback curve.
        this.keySize = (short)params.getParameters().getCurve().getFieldSize();
        loadDomainParameters(params.getParameters());
    }
    /**
     * Type 5 selects the prime-field public type 11 and any other type the binary-field public
     * type 9, so the bit length must match a curve of that family. For example, 5 with 256 gives
     * secp256r1, while 5 with 163 throws status 1.
     */
    public static KeyGenerationParameters createKeyGenParams(byte type, short keyBitLength, SecureRandom rng) {
        byte keyType = (type == 5) ? (byte) 11 : (byte) 9;
        return new ECKeyGenerationParameters(buildDomainParameters(keyType, keyBitLength), rng);
    }
    /**
     * Picks a SEC r1 curve by field size. 112, 128, 160, 192 and 256 need prime-field types 11 or
     * 12 and give secpNNNr1, while 113, 131, 163 and 193 need binary-field types 9 or 10 and give
     * sectNNNr1. Any other size, or a type from the wrong family, throws status 1.
     */
    public static ECDomainParameters buildDomainParameters(byte type, short fieldBitLength) {
        String curveName;
        switch(fieldBitLength) {
            case 112:
                if (type != 12 & type != 11) {
                    ISOException.throwIt((short)1);
                    return null;
                }
                curveName = "secp" + fieldBitLength + "r1";
                break;
            case 113:
            case 131:
            case 163:
                if (type != 10 & type != 9) {
                    ISOException.throwIt((short)1);
                    return null;
                }
                curveName = "sect" + fieldBitLength + "r1";
                break;
            case 256:
            case 128:
            case 160:
            case 192:
                if (type != 12 & type != 11) {
                    ISOException.throwIt((short)1);
                    return null;
                }
                curveName = "secp" + fieldBitLength + "r1";
                break;
            case 193:
                if (type != 10 & type != 9) {
                    ISOException.throwIt((short)1);
                    return null;
                }
                curveName = "sect" + fieldBitLength + "r1";
                break;
            default:
                ISOException.throwIt((short)1);
                return null;
        }
        // Rewraps the named curve's generator, order, cofactor and seed as BouncyCastle domain
        // parameters.
        X9ECParameters ecP = SECNamedCurves.getByName(curveName);
        return new ECDomainParameters(ecP.getCurve(), ecP.getG(), ecP.getN(), ecP.getH(), ecP.getSeed());
    }
    /**
     * Needs A, B, the base point, the order and a set cofactor, plus either a prime or a nonzero
     * cofactor; k1..k3 are not checked.
     */
    public boolean isComplete() {
        return this.coefficientA.isInitialized() && this.coefficientB.isInitialized() && this.basePoint.isInitialized() && this.order.isInitialized() && this.cofactorSet && (this.prime.isInitialized() || this.cofactor != 0);
    }
    @Override
    public void writeBlock(byte[] buf, short off, short len) throws ISOException {
        this.prime.load(buf, off, len);
    }
    @Override
    public short readShort() throws ISOException {
        if (!this.cofactorSet) {
            ISOException.throwIt((short)2);
            return 0;
        }
        return this.cofactor;
    }
    /**
     * Each read method copies one stored value into buf at off and returns what copyTo returns.
     * This one copies the prime, readShortFrom copies B, readLength the order, readTag A and
     * readCount the base point.
     */
    @Override
    public short readShortAt(byte[] buf, short off) throws ISOException {
        return this.prime.copyTo(buf, off);
    }
    @Override
    public short readShortFrom(byte[] buf, short off) throws ISOException {
        return this.coefficientB.copyTo(buf, off);
    }
    @Override
    public short readLength(byte[] buf, short off) throws ISOException {
        return this.order.copyTo(buf, off);
    }
    @Override
    public short readTag(byte[] buf, short off) throws ISOException {
        return this.coefficientA.copyTo(buf, off);
    }
    /**
     * Sets k1 alone and zeroes k2 and k3, the form of a trinomial reduction polynomial.
     */
    @Override
    public void writeShort(short val) throws ISOException {
        writeTriple(val, (short)0, (short)0);
    }
    /**
     * The write methods pair with the reads: writeSegment loads A, writeRange B, writeFrame the
     * order, writeChunk the base point and writeBlock the prime.
     */
    @Override
    public void writeSegment(byte[] buf, short off, short len) throws ISOException {
        this.coefficientA.load(buf, off, len);
    }
    @Override
    public void writeFrame(byte[] buf, short off, short len) throws ISOException {
        this.order.load(buf, off, len);
    }
    @Override
    public short readCount(byte[] buf, short off) throws ISOException {
        return this.basePoint.copyTo(buf, off);
    }
    @Override
    public void writeChunk(byte[] buf, short off, short len) throws ISOException {
        this.basePoint.load(buf, off, len);
    }
    @Override
    public void writeRange(byte[] buf, short off, short len) throws ISOException {
        this.coefficientB.load(buf, off, len);
    }
    @Override
    public void writeTriple(short k1, short k2, short k3) throws ISOException {
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
    }
    @Override
    public void flushShort(short shortAt) {
        this.cofactor = shortAt;
        this.cofactorSet = true;
    }
    /**
     * Clears cofactorSet as well, so after reset isComplete needs every field, the cofactor
     * included, to be reloaded.
     */
    @Override
    public void reset() {
        this.coefficientA.clear();
        this.coefficientB.clear();
        this.basePoint.clear();
        this.order.clear();
        this.prime.clear();
        this.cofactor = 0;
        this.cofactorSet = false;
        this.k1 = 0;
        this.k2 = 0;
        this.k3 = 0;
    }
    /**
     * An incomplete card still yields parameters, taken from the named curve for keyType and
     * keySize; this throws status 1 if that pair has no curve.
     */
    @Override
    public KeyGenerationParameters createKeyGenerationParameters(SecureRandom sr) {
        if (isComplete()) {
            return new ECKeyGenerationParameters(toDomainParameters(), sr);
        }
        return new ECKeyGenerationParameters(buildDomainParameters(this.keyType, this.keySize), sr);
    }
    public ECDomainParameters toDomainParameters() {
        if (!isComplete()) {
            ISOException.throwIt((short)2);
            return null;
        }
        ECCurve curve;
        // A stored prime selects the prime-field curve even if k1..k3 were also set.
        if (this.prime.isInitialized()) {
            curve = new ECCurve.Fp(this.prime.getValue(), this.coefficientA.getValue(), this.coefficientB.getValue());
        } else {
            // The binary curve is built from keySize as field size m with k1..k3 as the
            // reduction polynomial exponents, plus order and cofactor.
            curve = new ECCurve.F2m(this.keySize, this.k1, this.k2, this.k3, this.coefficientA.getValue(), this.coefficientB.getValue(), this.order.getValue(), BigInteger.valueOf(this.cofactor));
        }
        // The stored base point bytes are decoded as an encoded point on the rebuilt curve, so
        // they must be a valid point encoding for that curve.
        return new ECDomainParameters(curve, curve.decodePoint(this.basePoint.createFilled((byte) 1)), this.order.getValue(), BigInteger.valueOf(this.cofactor));
    }
    /**
     * Copies A, B, the encoded generator, the order and the cofactor, then either the prime or the
     * reduction exponents k1..k3, depending on the curve's field type.
     */
    public final void loadDomainParameters(ECDomainParameters ecP) {
        this.coefficientA.setValue(ecP.getCurve().getA().toBigInteger());
        this.coefficientB.setValue(ecP.getCurve().getB().toBigInteger());
        this.basePoint.setBytes(ecP.getG().getEncoded());
        this.order.setValue(ecP.getN());
        // flushShort also sets cofactorSet, which isComplete requires.
        flushShort(ecP.getH().shortValue());
        if (ecP.getCurve() instanceof ECCurve.Fp) {
            ECCurve.Fp fpCurve = (ECCurve.Fp)ecP.getCurve();
            this.prime.setValue(fpCurve.getQ());
        } else {
            ECCurve.F2m f2mCurve = (ECCurve.F2m)ecP.getCurve();
            writeTriple((short)f2mCurve.getK1(), (short)f2mCurve.getK2(), (short)f2mCurve.getK3());
        }
    }
}
