/*
 * Checks that the publisher can connect using only the standard javax.net.ssl store properties. It
 * reads the queue "test" through an in-JVM connection and expects "Hello SSL!".
 */
package example.test;

import static org.junit.Assert.assertEquals;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import example.SslBroker;

public class SSLPublisherTest {
	@Test
	public void publishesWithJvmStores() throws Exception {
		BrokerService broker = SslBroker.start();
		try {
			System.setProperty("url", SslBroker.URL);
			System.setProperty("javax.net.ssl.keyStore", "conf/client.ks");
			System.setProperty("javax.net.ssl.keyStorePassword", "password");
			System.setProperty("javax.net.ssl.trustStore", "conf/client.ts");
			Connection conn = new ActiveMQConnectionFactory("vm://localhost").createConnection();
			// A connection delivers nothing to receive until it is started.
			conn.start();
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer mc = session.createConsumer(session.createQueue("test"));
			SSLPublisher.main(null);
			// If nothing arrives within 10 seconds, receive returns null and getText throws, which
			// fails the test.
			assertEquals("Hello SSL!", ((TextMessage) mc.receive(10000)).getText());
			conn.close();
		} finally {
			broker.stop();
		}
	}
}
