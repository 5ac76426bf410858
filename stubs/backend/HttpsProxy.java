// Back-end stand-in, the https side of its proxy. Set as the JVM's https proxy
// (https.proxyHost/https.proxyPort) it takes each CONNECT, answers 200, ends TLS with the
// stand-in's own certificate (stand-in.p12 beside this file, read from the project's root where
// the tests and the start run: self-signed, made once with keytool, password "stand-in") and
// passes the requests inside on to the stand-in's HTTP port, so that https requests reach the same
// routes. StubServer.useAsHttpProxy makes HttpsURLConnection trust that certificate for the run:
// socketFactory() and this host-name check become its defaults.
package backend;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class HttpsProxy implements HostnameVerifier {

    private static final String KEY_STORE = "stubs/backend/stand-in.p12";
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final ServerSocket listener;
    private final SSLContext tls;
    private final Certificate certificate;
    private final int httpPort;
    private final Executor executor;

    /** Listens on a free 127.0.0.1 port; each tunnel's requests go to the stand-in's HTTP port. */
    HttpsProxy(int httpPort, Executor executor) throws IOException {
        this.httpPort = httpPort;
        this.executor = executor;
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            certificate = keys.getCertificate(keys.aliases().nextElement());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acceptAll();
            }
        });
    }

    int getPort() {
        return listener.getLocalPort();
    }

    /** Sockets that trust this stand-in's certificate only. */
    SSLSocketFactory socketFactory() {
        return tls.getSocketFactory();
    }

    /** A host is this stand-in's when its connection shows the stand-in's certificate. */
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            return certificate.equals(session.getPeerCertificates()[0]);
        } catch (SSLPeerUnverifiedException e) {
            return false;
        }
    }

    void close() {
        close(listener);
    }

    private void acceptAll() {
        try {
            while (true) {
                final Socket client = listener.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(client);
                    }
                });
            }
        } catch (IOException closed) {
            // close() ended the listening.
        }
    }

    private void tunnel(Socket client) {
        try {
            // The proxy request ("CONNECT host:443 HTTP/1.1" and its headers) ends at a blank line.
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int c = in.read();
                if (c < 0) {
                    client.close();
                    return;
                }
                last = last << 8 | c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            final SSLSocket inside = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            inside.setUseClientMode(false);
            final Socket server = new Socket(InetAddress.getByName("127.0.0.1"), httpPort);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    copy(inside, server);
                }
            });
            copy(server, inside);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies what one side sends to the other until it ends, then closes both (which ends the copy back). */
    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException closed) {
            // One side went away.
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Closeable socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }
}
