/*
 * Supplies one MINA encoder and one decoder, shared by every session. Outgoing messages are sent
 * as the US-ASCII bytes of their toString. Each incoming buffer is read whole, turned into a
 * string and split into a map from two-letter flag to value. The decoder treats whatever the
 * buffer holds at that moment as one complete reply.
 */
package net.raldatro.fishing365.codec;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 编码：命令字符串 -> US-ASCII 字节；解码：一个应答报文 (|SLYK|ID7|...|) -> 标志(两字母) -> 值。
 */
public class ClientCodecFactory implements ProtocolCodecFactory {
    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            out.write(IoBuffer.wrap(message.toString().getBytes(StandardCharsets.US_ASCII)));
        }
    };

    private final ProtocolDecoder decoder = new ProtocolDecoderAdapter() {
        @Override
        public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            byte[] bytes = new byte[in.remaining()];
            in.get(bytes);
            out.write(parse(new String(bytes, StandardCharsets.US_ASCII)));
        }
    };

    /**
     * "(|SLYK|ID7|)" -> {SL=YK, ID=7}
     */
    private static Map<String, String> parse(String msg) {
        Map<String, String> map = new HashMap<>();
        msg = msg.trim();
        // Drops two characters at each end, then splits on '|'. For example, "(|SLYK|ID7|)"
        // becomes "SLYK|ID7", then the fields "SLYK" and "ID7", mapped to SL=YK and ID=7. A
        // repeated flag keeps its last value.
        for (String field : msg.substring(2, msg.length() - 2).split("\\|")) {
            map.put(field.substring(0, 2), field.substring(2));
        }
        return map;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
