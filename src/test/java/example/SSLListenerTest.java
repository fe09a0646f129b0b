/*
 * Checks end to end that the listener and publisher can talk to an SSL broker that requires client
 * certificates, and that a refused publisher leaves no SSL connection behind. The test swaps
 * System.out for a buffer so it can read what the listener prints. It passes settings through
 * system properties that are read when each main runs. The vm connection reaches the same broker
 * in this JVM without SSL.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.InvalidClientIDException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

public class SSLListenerTest {
	@Test
	public void listenerPrintsWhatPublisherSends() throws Exception {
		BrokerService broker = SslBroker.start();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once, so the polling below sees it.
		System.setOut(new PrintStream(out, true));
		try {
			System.setProperty("url", SslBroker.URL);
			System.setProperty("keyStore", "conf/client.ks");
			System.setProperty("trustStore", "conf/client.ts");
			SSLListener.main(null);
			SSLPublisher.main(null);

			Connection conn = new ActiveMQConnectionFactory("vm://localhost").createConnection();
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Message msg = session.createMessage();
			session.createProducer(session.createQueue("sslDemo")).send(msg);
			// Waits until the listener has printed the ID of the message sent to sslDemo, giving
			// up after 100 polls of 100 ms, about 10 seconds.
			for (int i = 0; i < 100 && !out.toString().contains(msg.getJMSMessageID()); i++) {
				Thread.sleep(100);
			}
			List<String> lines = Arrays.asList(out.toString().split("\\R"));
			assertTrue(lines.contains("success"));
			assertTrue(lines.contains("Hello SSL!"));
			assertTrue(out.toString().contains("ActiveMQMessage {"));

			// a publisher the broker refuses closes its connection; only the listener's stays
			System.setProperty("url", SslBroker.URL + "?jms.clientID=" + conn.getClientID());
			try {
				SSLPublisher.main(null);
				fail();
			} catch (InvalidClientIDException e) {
			}
			// The pause gives the refused connection's threads time to end before they are
			// counted.
			Thread.sleep(1000);
			assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().contains("ssl://localhost/")).count());
			conn.close();
		} finally {
			// Restored in finally so a failed assertion still gives later tests the real stdout.
			System.setOut(stdout);
			broker.stop();
		}
	}
}
