/*
 * Connects to a broker over SSL with a client key store and trust store, then consumes messages
 * from the sslDemo queue asynchronously and prints each one as it arrives. The store paths and
 * broker URL come from the system properties keyStore, trustStore and url, with built-in defaults.
 * One password opens both stores.
 */
package example;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQSslConnectionFactory;

public class SSLListener {
    public static void main(String[] args) throws JMSException, Exception {
    	String keyStore = System.getProperty("keyStore", "/Users/jdoe/Project/jdoe/activemq/apache-activemq-5.15.12/conf/client.ks");
    	String trustStore = System.getProperty("trustStore", "/Users/jdoe/Project/jdoe/activemq/apache-activemq-5.15.12/conf/client.ts");
    	String keyStorePassword = "password";
    	
    	// Can be overridden with -Durl; the ssl scheme makes the factory open a TLS transport, so
    	// the broker must expose an SSL connector on this port.
    	String url = System.getProperty("url", "ssl://localhost:61617");
    	
    	ActiveMQSslConnectionFactory sslConnectionFactory = new ActiveMQSslConnectionFactory();
    	sslConnectionFactory.setBrokerURL(url);
    	sslConnectionFactory.setKeyStore(keyStore);
    	sslConnectionFactory.setKeyStorePassword(keyStorePassword);
    	sslConnectionFactory.setTrustStore(trustStore);
    	sslConnectionFactory.setTrustStorePassword(keyStorePassword);
    	
        Connection conn = sslConnectionFactory.createConnection();

        // Starting the connection enables delivery, so messages reach the consumer once its
        // listener is registered below.
        conn.start();
        Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Destination dest = session.createQueue("sslDemo");
        MessageConsumer mc = session.createConsumer(dest);
        // The listener runs on a JMS session thread, not on main. Main returns right after this
        // call without closing the connection.
        mc.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Only text messages have their body read. Any other type is printed through
                // toString instead.
                if (msg instanceof TextMessage) {
                    try {
                        TextMessage tmsg = (TextMessage)msg;
                        System.out.println(tmsg.getText());
                    } catch (JMSException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println(msg.toString());
                }

            }
        });
    }
}
