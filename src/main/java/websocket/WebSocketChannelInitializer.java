/*
 * Sets up the pipeline for each new connection. Stages run in this order: TLS to the URI's host
 * and port, the HTTP client codec and aggregator for the handshake response, WebSocket frame
 * aggregation, idle detection with the heartbeat, and finally the client handler supplied by the
 * caller. If any step throws, the exception is printed and the pipeline is left with only the
 * stages added so far.
 */
package websocket;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.URI;
import java.util.concurrent.TimeUnit;

public class WebSocketChannelInitializer extends ChannelInitializer {
    public final WebSocketClientHandler handler;
    public final URI uri;

    public WebSocketChannelInitializer(URI weburi, WebSocketClientHandler handler) {
        this.uri = weburi;
        this.handler = handler;
    }

    public void initPipeline(SocketChannel ch) {
        try{
            ChannelPipeline pipeline = ch.pipeline();

            SslContext sslCtx = SslContextBuilder.forClient().build();
            // Host and port come from the URI and are passed as the peer for the TLS handler.
            pipeline.addLast(sslCtx.newHandler(ch.alloc(), this.uri.getHost(), this.uri.getPort()));

            //客户端的handler  进行流水线作业  一个来自接收请求的流水线
            //因为是http客户端 codec. 是http编解码器，把其他客户端的封装成http的东西
            pipeline.addLast(new HttpClientCodec());
            // Aggregates the handshake response into one FullHttpResponse of at most 8192 bytes,
            // which is what WebSocketClientHandler casts to.
            pipeline.addLast(new HttpObjectAggregator(8192));
            // Joins fragmented frames so the handler sees whole messages, up to 65536 bytes of
            // combined content.
            pipeline.addLast(new WebSocketFrameAggregator(65536));
            //是启动心跳
            pipeline.addLast(new IdleStateHandler(60, 10, 0, TimeUnit.SECONDS));
            pipeline.addLast(new HeartbeatHandler());
            // The handler is the same instance that WebSocketClient keeps, which is why its close
            // can reach the channel.
            pipeline.addLast(this.handler);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initChannel(Channel channel) {
        initPipeline((SocketChannel) channel);
    }
}
