/*
 * Sends one text message to the test queue over an SSL connection, setting only the broker URL
 * from the url property or a default host. No key or trust store is set on the factory, so the
 * handshake relies on the JVM's default SSL configuration.
 */
package example.test;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQSslConnectionFactory;

public class SSLPublisher {
    public static void main(String[] args) throws JMSException, Exception {
    	String url = System.getProperty("url", "ssl://broker-host.example:61617");
    	
    	ActiveMQSslConnectionFactory sslConnectionFactory = new ActiveMQSslConnectionFactory();
    	sslConnectionFactory.setBrokerURL(url);
    	
    	Connection conn = sslConnectionFactory.createConnection();
    	
    	try {
        conn.start();
        Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Destination dest = session.createQueue("test");
        MessageProducer mp = session.createProducer(dest);
        Message msg = session.createTextMessage("Hello SSL!");
        mp.send(msg);
        System.out.println("success");

        session.close();
    	} finally {
        // Runs even when sending fails, so the connection is released on every path.
        conn.close();
    	}
    }
}
