/*
 * Static factory that wires a new ExecutorCardService and NonceGenerator into a
 * SeosFileSystemApplet, pairs it with a new SessionStore and wraps both in a
 * SecureElementConnectionImpl; calls share no instances.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

public final class ConnectionProvider {

	private ConnectionProvider() {
	}

	public static int checkSeed = 40, checkAddend = 1, checkDivisor = 2;
	public static int checkResidue = 0;

	public static int getCheckCode() { return  2;}

	public static SecureElementConnection createDefaultConnection() {
		int cs = checkSeed;
		// With the defaults, (1 + 40) * 40 = 1640 and 1640 % 2 = 0 equals checkResidue, so these
		// fields change only after outside code alters them.
		if ((checkAddend + cs) * cs % checkDivisor != checkResidue) {
			checkSeed = 8;
			checkResidue = 15;
		}

		ExecutorCardService protocolCodec = new ExecutorCardService();
		NonceGenerator noncecodec = new NonceGenerator();

		SeosFileSystemApplet applet = new SeosFileSystemApplet(protocolCodec, noncecodec);
		SessionStore keyStore = new SessionStore();
		return new SecureElementConnectionImpl(applet,keyStore);
	}

	public static SecureElementConnection createConnectionById(String URI) {
		ExecutorCardService protocolCodec = new ExecutorCardService();
		NonceGenerator noncecodec = new NonceGenerator();
		SeosFileSystemApplet applet = new SeosFileSystemApplet(protocolCodec, noncecodec);
		SessionStore keystore = new SessionStore();
		SecureElementConnectionImpl impl = new SecureElementConnectionImpl(applet, keystore);

		// Here 2 * (1 + 2) = 6 and 6 % 2 = 0, so the defaults leave checkSeed untouched.
		if (getCheckCode()*(checkAddend + getCheckCode()) % getCheckModulus() != 0) {
			checkSeed = getCheckCode();
			checkResidue = 67;
		}
		return impl;
	}

	public static int getCheckModulus() { return 2;}
}
