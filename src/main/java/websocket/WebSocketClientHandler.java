/*
 * Last stage of the client pipeline: it drives the WebSocket handshake and turns traffic into
 * MessageDispatcher codes. When the channel becomes active, it sends the handshake request. The
 * first inbound message is taken as the handshake response: success stores the channel, completes
 * handshakePromise and reports 203, while rejection reports 204, fails the promise and closes the
 * channel. After the handshake, text frames are reported as code 1 with their text and close
 * frames close the channel. Disconnects report 205, exceptions 100, and an explicit close 206.
 */
package websocket;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;

public class WebSocketClientHandler extends SimpleChannelInboundHandler {
    public final WebSocketClientHandshaker handshaker;
    /**
     * Created in handlerAdded, which Netty calls before any read, so it is ready by the time the
     * handshake response arrives.
     */
    public ChannelPromise handshakePromise;
    /**
     * Set only after a successful handshake and cleared by close. It stays null if the handshake
     * is rejected.
     */
    public Channel channel;

    public WebSocketClientHandler(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
    }


    /**
     * Code 206 is reported even when no channel was ever stored.
     */
    public void close() {
        if (this.channel != null) {
            this.channel.close();
            this.channel = null;
        }
        MessageDispatcher.getInstance().dispatch(206, "客户端关闭成功");
    }

    public final void completeHandshake(Object msg) {
        //handshakePromise中需要检查是否握手成功,一个标识
        this.handshakePromise.setSuccess();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // Sends the HTTP upgrade request. Its response comes back through channelRead0.
        this.handshaker.handshake(ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {

        // Reported for every disconnect, including one started by close or by a close frame.
        MessageDispatcher.getInstance().dispatch(205, "连接断开");
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) {
        Channel ch = ctx.channel();
        this.handshaker.isHandshakeComplete();
        if (!this.handshaker.isHandshakeComplete()) {
            try {
                //握手的通道是要等到  小弟和大哥握手成功之后再保持连接的  所以
                // 需要有一个handler来检测是否ok
                // Throws WebSocketHandshakeException on a rejected response. In that case
                // this.channel is not set.
                this.handshaker.finishHandshake(ch, (FullHttpResponse) msg);
                this.channel = ch;
                completeHandshake(msg);
                MessageDispatcher.getInstance().dispatch(203, "客户端连接成功");
            } catch (WebSocketHandshakeException e) {
                String errorMsg = String.format("客户端连接失败，状态为:%s",
                        ((FullHttpResponse) msg).status());
                MessageDispatcher.getInstance().dispatch(204, errorMsg);
                this.handshakePromise.setFailure(e);
                ch.close();
            }
            return;
        }

        // An HTTP response arriving after the handshake is reported with code 204, like a failed
        // handshake, and is otherwise ignored.
        if (msg instanceof FullHttpResponse) {
            FullHttpResponse response = (FullHttpResponse) msg;
            String errorMsg = String.format("客户端连接失败，状态为:%s",
                    response.status());
            MessageDispatcher.getInstance().dispatch(204, errorMsg);
            return;
        }

        WebSocketFrame frame = (WebSocketFrame) msg;
        if (frame instanceof TextWebSocketFrame) {
            TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
            // Code 1 carries the whole text of the message, already joined from fragments by
            // WebSocketFrameAggregator.
            MessageDispatcher.getInstance().dispatch(1,textFrame.text());
        } else if (frame instanceof PongWebSocketFrame) {

        } else if (frame instanceof CloseWebSocketFrame) {
            CloseWebSocketFrame cf = (CloseWebSocketFrame) frame;
            cf.reasonText();
            // Closing here makes channelInactive report code 205.
            if (ch != null) {
                ch.close();
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        MessageDispatcher.getInstance().dispatch(100, cause.getMessage());
        // 如果出现了问题  就把ctx给关了..
        cause.printStackTrace();
        // Closing the context ends the connection, so connect's wait on the close future returns
        // and its event loop is shut down.
        ctx.close();
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        // A fresh promise is created each time the handler is added to a pipeline.
        this.handshakePromise = ctx.newPromise();
    }

}
