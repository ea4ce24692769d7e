// Stand-in for the app's backend (no real server can be had here): serves every ApiService endpoint,
// the cloudwalk ID-card OCR call, the pgyer latest-version call and the push WebSocket on
// 127.0.0.1 with OkHttp's MockWebServer, answering from Backend's state.
//   run:  java -cp <classpath> server.StandInServer [port (9595)] [data file (stubs/server/data.json)]
//   push: curl -d '{"sfzh":"","title":"...","content":"..."}' http://127.0.0.1:9595/stub/message
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    private final MockWebServer server = new MockWebServer();
    private final Backend backend;
    /** Open sockets and the account their last LOGIN frame named ("" before one, or after a QUIT for it). */
    private final Map<WebSocket, String> online = new ConcurrentHashMap<WebSocket, String>();
    private Thread drain;

    private StandInServer(File data) throws IOException {
        backend = new Backend(data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9595;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        StandInServer standIn = start(port, data);
        System.out.println("Stand-in backend ready on http://127.0.0.1:" + standIn.getPort() + "/ (data " + data + ")");
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port) with the data file's state. */
    public static StandInServer start(int port, File data) throws IOException {
        final StandInServer standIn = new StandInServer(data);
        standIn.server.setDispatcher(standIn.dispatcher);
        standIn.server.start(InetAddress.getByName("127.0.0.1"), port);
        // MockWebServer keeps every request it served; this drops them so a long run does not grow.
        standIn.drain = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        standIn.server.takeRequest();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "stand-in-drain");
        standIn.drain.setDaemon(true);
        standIn.drain.start();
        return standIn;
    }

    public int getPort() {
        return server.getPort();
    }

    public void shutdown() throws IOException {
        drain.interrupt();
        for (WebSocket socket : online.keySet()) {
            socket.close(1001, "server shutdown");
        }
        server.shutdown();
    }

    /** How many open sockets a LOGIN named this account on ("" = every open socket). */
    public int online(String account) {
        int count = 0;
        for (String named : online.values()) {
            if (reaches(account, named)) {
                count++;
            }
        }
        return count;
    }

    /** Stores a message (sfzh "" = for everyone) and pushes it to the matching open sockets; returns how many. */
    public int pushMessage(String sfzh, String title, String content) {
        JsonObject message = backend.addMessage(sfzh, title, content);
        int sent = 0;
        for (Map.Entry<WebSocket, String> entry : online.entrySet()) {
            if (reaches(sfzh, entry.getValue()) && entry.getKey().send(message.toString())) {
                sent++;
            }
        }
        return sent;
    }

    /** Whether a push for sfzh ("" or null = everyone) goes to a socket whose LOGIN named this account. */
    private static boolean reaches(String sfzh, String account) {
        return sfzh == null || sfzh.isEmpty() || sfzh.equals(account);
    }

    private final Dispatcher dispatcher = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath().substring(1);
            if ("socket".equals(path)) {
                return new MockResponse().withWebSocketUpgrade(socketListener);
            }
            if (!"POST".equals(request.getMethod())) {
                return new MockResponse().setResponseCode(405);
            }
            JsonObject body = Backend.parse(request.getBody().readUtf8());
            JsonObject answer;
            if ("iface/ocr/idcard".equals(path)) {
                answer = Backend.ocrIdCard(body);
            } else if ("iface/app/latestVersion".equals(path)) {
                answer = backend.latestVersion();
            } else if ("stub/message".equals(path)) {
                int sent = pushMessage(Backend.s(body, "sfzh"), Backend.s(body, "title"), Backend.s(body, "content"));
                answer = Backend.reply(Backend.OK, "消息已保存，推送到" + sent + "个连接", null);
            } else {
                answer = backend.handle(path, body, url.queryParameter("tokenid"), url.queryParameter("loginid"));
            }
            if (answer == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(answer.toString());
        }
    };

    /** BaseSocketBean frames {"account","type":"LOGIN"|"QUIT","source"} say who is online on each socket. */
    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            online.put(webSocket, "");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = Backend.parse(text);
            if ("LOGIN".equals(Backend.s(frame, "type"))) {
                online.put(webSocket, Backend.s(frame, "account"));
            } else if ("QUIT".equals(Backend.s(frame, "type"))) {
                // the account goes offline on every socket, those opened before a log-out too
                for (Map.Entry<WebSocket, String> entry : online.entrySet()) {
                    if (entry.getValue().equals(Backend.s(frame, "account"))) {
                        entry.setValue("");
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            online.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            online.remove(webSocket);
        }
    };
}
