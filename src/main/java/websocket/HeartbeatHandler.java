/*
 * Reacts to idle events from the IdleStateHandler placed before it in the pipeline. A read timeout
 * is reported to MessageDispatcher as code 101, and a write timeout sends a WebSocket ping. These
 * events are not passed further down the pipeline.
 */
package websocket;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartbeatHandler extends ChannelDuplexHandler {
    public final String tag = "NettyClient";

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state().equals(IdleState.READER_IDLE)) {
                MessageDispatcher.getInstance().dispatch(101, "长期未收到服务器反馈数据");
            }else if(event.state().equals(IdleState.WRITER_IDLE)){
                // Under the initializer's settings this fires after 10 seconds without a write,
                // keeping traffic on the connection.
                ctx.writeAndFlush(new PingWebSocketFrame());
            }
        }
    }
}
