/*
 * Starts a non-persistent broker for the tests, without JMX, that exposes one SSL connector on
 * port 61618. Its key comes from conf/broker.ks and its trusted certificates from conf/broker.ts,
 * both JKS files with the password "password".
 */
package example;

import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.SslBrokerService;

public class SslBroker {
	public static final String URL = "ssl://localhost:61618";

	public static BrokerService start() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load("conf/broker.ks"), "password".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load("conf/broker.ts"));
		SslBrokerService broker = new SslBrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// With needClientAuth=true, the handshake fails for any client whose certificate broker.ts
		// does not trust. The null SecureRandom lets SSL use its default source.
		broker.addSslConnector(URL + "?needClientAuth=true", kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		broker.start();
		return broker;
	}

	private static KeyStore load(String file) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(file), "password".toCharArray());
		return ks;
	}
}
