/*
 * Sends one text message over SSL to the sslDemo queue, the same queue SSLListener reads, and
 * prints success once send returns. Setup mirrors the listener: the system properties keyStore,
 * trustStore and url override the defaults, and one password serves both stores.
 */
package example;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQSslConnectionFactory;

public class SSLPublisher {
    public static void main(String[] args) throws JMSException, Exception {
    	String keyStore = System.getProperty("keyStore", "/Users/jdoe/Project/jdoe/activemq/apache-activemq-5.15.12/testKey3/client.ks");
    	String trustStore = System.getProperty("trustStore", "/Users/jdoe/Project/jdoe/activemq/apache-activemq-5.15.12/testKey3/client.ts");
    	String keyStorePassword = "password";
    	
    	String url = System.getProperty("url", "ssl://10.131.117.87:61620");
    	
    	ActiveMQSslConnectionFactory sslConnectionFactory = new ActiveMQSslConnectionFactory();
    	sslConnectionFactory.setBrokerURL(url);
    	sslConnectionFactory.setKeyStore(keyStore);
    	sslConnectionFactory.setKeyStorePassword(keyStorePassword);
    	sslConnectionFactory.setTrustStore(trustStore);
    	sslConnectionFactory.setTrustStorePassword(keyStorePassword);
    	
    	Connection conn = sslConnectionFactory.createConnection();
    	
    	// The finally block closes the connection even if start, session creation or send throws.
    	// Closing a connection also closes its sessions.
    	try {
        conn.start();
        Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Destination dest = session.createQueue("sslDemo");
        MessageProducer mp = session.createProducer(dest);
        Message msg = session.createTextMessage("Hello SSL!");
        mp.send(msg);
        System.out.println("success");

        // An explicit close here is redundant with the connection close but releases the session
        // first on the normal path.
        session.close();
    	} finally {
        conn.close();
    	}
    }
}
