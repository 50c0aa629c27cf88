/*
 * Connects to a WebSocket URL through Netty and reports progress as codes through the shared
 * MessageDispatcher. connect builds a version-13 handshaker, the handler and the pipeline
 * initializer, connects with a 5-second timeout, then blocks until the channel closes. Any failure
 * along the way is reported as code 200, and the event loop is shut down afterwards. close goes
 * through the handler that connect creates, so connect must come first. The async variants run
 * each call on its own single-thread executor.
 */
package websocket;

import android.os.Handler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebSocketClient {
    public final String url;
    public WebSocketClientHandler handler;

    public WebSocketClient(String url) {
        this.url = url;
    }

    public void registerHandler(Handler handler) {
        // The Android handler is added to the shared dispatcher, so it receives events from every
        // client, not only this one.
        MessageDispatcher.getInstance().addHandler(handler);
    }

    public final void connect() {
        // 连接服务器端的group 线程池组 说白了 就是客户端的线程池
        NioEventLoopGroup group = new NioEventLoopGroup();
        try {
            // The URL needs an explicit host and port, because the connection below and the TLS
            // handler both read them from this URI.
            URI weburi = new URI(this.url);
            // 构建了一个handshaker
            WebSocketClientHandshaker handshaker =
                    WebSocketClientHandshakerFactory.newHandshaker(
                            weburi, WebSocketVersion.V13, null,
                            false, null);
            //业务handler
            //用构造器传入handshaker
            this.handler = new WebSocketClientHandler(handshaker);

            WebSocketChannelInitializer initializer = new WebSocketChannelInitializer(
                    weburi,
                    this.handler);

            // 客户端的引导类  group就一个组  -- >NioEventLoopGroup  , channel -- >设置一些channel
            Bootstrap boot = new Bootstrap();
            boot.group(group).channel(NioSocketChannel.class).handler(initializer);
            // 在返回值上等着  连接成功
            boot.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
            // Waits until the TCP connection succeeds or the timeout fails it. The handshake then
            // starts from the handler's channelActive.
            Channel ch = boot.connect(weburi.getHost(), weburi.getPort()).sync().channel();

            // Blocks the calling thread for the whole life of the connection, which is why
            // connectAsync runs this off the caller's thread.
            ch.closeFuture().sync();
        } catch (Exception e) {
            // Covers a bad URL, a failed or timed-out connection, and interruption of the waits
            // above.
            MessageDispatcher.getInstance().dispatch(200, "客户端异常：" + e.getMessage());
        }finally {
            group.shutdownGracefully();
        }
    }

    public final void close() {
        // Needs a prior connect, because handler is set only there.
        this.handler.close();
    }

    public void connectAsync() {
        // Each call creates a new single-thread executor, which this task occupies for the whole
        // connection; it is shut down so its thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.submit(() -> {
            this.connect();
        });
        executor.shutdown();
    }

    public void closeAsync() {
        // Each call gets its own executor, which is shut down so its thread ends after the close
        // task.
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.submit(() -> {
            this.close();
        });
        executor.shutdown();
    }
}
