// Replacement for the app's chat server, which can't be had: the chat TCP server the app's
// SocketManager talks to, state in memory. Frame: 'S' 'Y', short command, byte major and minor
// version, int body length, body; ints and longs big-endian, a string is a 4-byte length then
// its UTF-8 bytes.
package replacement;

import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Commands: 257 login (int uid, string token; reply int 0, then the kept messages), 16 heartbeat
 * (echoed), 513 chat (long localId, int to, int type, string content; the receiver gets 514 int
 * from, int type, string content, int seconds, kept while away; the sender gets 513 long localId,
 * int to, int code: 0 delivered, 1 the receiver has blacklisted the sender), 515 ping (pushes the
 * kept messages), 769 follow and 770 blacklist (int uid, int oper 1 add / 2 remove; reply uid,
 * oper, ret 0 ok / 4 already there), 772 list (int type 1 follows / 2 blacklist, int start, int
 * end: a 0-based offset, end exclusive, at most 20; reply int n, n x (int uid, int 0)).
 */
public final class ChatServer {
    private ServerSocket server;
    private final List<Client> clients = new ArrayList<>();
    private final Map<Integer, Client> online = new HashMap<>();
    private final Map<Integer, List<byte[]>> kept = new HashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final Map<Integer, Integer> heartbeats = new HashMap<>();

    public ChatServer() {}

    /** Binds 127.0.0.1:0 and returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Client client = new Client(server.accept());
                    synchronized (this) {
                        clients.add(client);
                    }
                    Thread t = new Thread(client::run, "chat-client");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "chat-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Client client : clients) {
                client.close();
            }
            clients.clear();
            online.clear();
        }
    }

    /** {friends (I follow), fans (follow me)} of a user. */
    public synchronized int[] counts(long uid) {
        int fans = 0;
        for (Set<Integer> set : follows.values()) {
            if (set.contains((int) uid)) {
                fans++;
            }
        }
        return new int[] {list(follows, (int) uid).size(), fans};
    }

    /** Whether a reader is logged in on a connection. */
    public synchronized boolean online(long uid) {
        return online.containsKey((int) uid);
    }

    /** How many heartbeats a reader has sent. */
    public synchronized int heartbeats(long uid) {
        return heartbeats.getOrDefault((int) uid, 0);
    }

    /** Closes a reader's connection, as a lost network would. */
    public synchronized void drop(long uid) {
        Client client = online.get((int) uid);
        if (client != null) {
            client.close();
        }
    }

    /**
     * A system message to a reader: pushed as 28674 while they are online, otherwise kept as 514
     * from sender 0 (type 1001) until they log in or ping.
     */
    public synchronized void systemMessage(long uid, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("time", now());
        message.addProperty("msg", text);
        String json = message.toString();
        Client client = online.get((int) uid);
        if (client == null || !client.send(frame(28674, 0, 1001, json.replace("\\", "\\\\").replace("\"", "\\\"")))) {
            deliver((int) uid, frame(514, 0, 1001, json, now()));
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static Set<Integer> list(Map<Integer, Set<Integer>> lists, int uid) {
        return lists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** Sends to the reader if online, else keeps it for them. */
    private synchronized void deliver(int uid, byte[] frame) {
        Client client = online.get(uid);
        if (client == null || !client.send(frame)) {
            kept.computeIfAbsent(uid, k -> new ArrayList<>()).add(frame);
        }
    }

    private synchronized void pushKept(Client client) {
        List<byte[]> frames = kept.remove(client.uid);
        if (frames != null) {
            for (byte[] frame : frames) {
                deliver(client.uid, frame);
            }
        }
    }

    private synchronized void handle(Client client, int cmd, DataInputStream in) throws IOException {
        int me = client.uid;
        switch (cmd) {
            case 16:
                heartbeats.merge(me, 1, Integer::sum);
                client.send(frame(16));
                break;
            case 257:
                client.uid = in.readInt();
                readString(in); // token: the uid is trusted
                online.put(client.uid, client);
                client.send(frame(257, 0));
                pushKept(client);
                break;
            case 515:
                pushKept(client);
                break;
            case 513: {
                long localId = in.readLong();
                int to = in.readInt();
                int type = in.readInt();
                String content = readString(in);
                boolean blocked = list(blacklists, to).contains(me);
                if (!blocked) {
                    deliver(to, frame(514, me, type, content, now()));
                }
                client.send(frame(513, localId, to, blocked ? 1 : 0));
                break;
            }
            case 769:
            case 770: {
                int target = in.readInt();
                int oper = in.readInt();
                Set<Integer> set = list(cmd == 769 ? follows : blacklists, me);
                int ret = 0;
                if (oper == 2) {
                    set.remove(target);
                } else if (!set.add(target)) {
                    ret = 4;
                }
                client.send(frame(cmd, target, oper, ret));
                break;
            }
            case 772: {
                int type = in.readInt();
                int start = Math.max(in.readInt(), 0);
                List<Integer> all = new ArrayList<>(list(type == 1 ? follows : blacklists, me));
                int end = Math.min(Math.min(in.readInt(), start + 20), all.size());
                List<Object> fields = new ArrayList<>();
                fields.add(Math.max(end - start, 0));
                for (int i = start; i < end; i++) {
                    fields.add(all.get(i));
                    fields.add(0);
                }
                client.send(frame(772, fields.toArray()));
                break;
            }
            default:
                break;
        }
    }

    private synchronized void gone(Client client) {
        clients.remove(client);
        if (online.get(client.uid) == client) {
            online.remove(client.uid);
        }
    }

    /** One frame; fields are written as Integer, Long or String. */
    public static byte[] frame(int cmd, Object... fields) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            for (Object field : fields) {
                if (field instanceof Long) {
                    out.writeLong((Long) field);
                } else if (field instanceof String) {
                    byte[] bytes = ((String) field).getBytes(StandardCharsets.UTF_8);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                } else {
                    out.writeInt((Integer) field);
                }
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(frame);
            header.writeByte('S');
            header.writeByte('Y');
            header.writeShort(cmd);
            header.writeByte(1);
            header.writeByte(1);
            header.writeInt(body.size());
            body.writeTo(frame);
            return frame.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private final class Client {
        final Socket socket;
        int uid;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] header = new byte[10];
                    in.readFully(header);
                    DataInputStream head = new DataInputStream(new ByteArrayInputStream(header));
                    if (head.readByte() != 'S' || head.readByte() != 'Y') {
                        break;
                    }
                    int cmd = head.readShort();
                    head.readShort(); // version
                    int length = head.readInt();
                    if (length < 0 || length >= 262144) {
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    handle(this, cmd, new DataInputStream(new ByteArrayInputStream(body)));
                }
            } catch (IOException closed) {
                // the reader left
            } finally {
                close();
                gone(this);
            }
        }

        synchronized boolean send(byte[] frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
