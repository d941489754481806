/*
 * Stand-in for the feedback server that DialogContact sends to (comments.example), which cannot be
 * had. It accepts PUT /upload_foxy_comment.php, stores each message (its query and its body) as
 * one file in a folder and answers 200; any other method or path gets an error status.
 *
 * Run: java stubs/CommentServer.java [port, default 80] [folder, default target/comments]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CommentServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File folder = new File(args.length > 1 ? args[1] : "target/comments");
		folder.mkdirs();

		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			int status = 404;
			if (exchange.getRequestURI().getPath().equals("/upload_foxy_comment.php")) {
				status = 405;
				if (exchange.getRequestMethod().equals("PUT")) {
					byte[] body = exchange.getRequestBody().readAllBytes();
					String query = exchange.getRequestURI().getRawQuery();
					synchronized (CommentServer.class) {
						File message = new File(folder, "message_" + (folder.list().length + 1) + ".txt");
						Files.write(message.toPath(), ((query == null ? "" : query) + "\n" + new String(body, "UTF-8")).getBytes("UTF-8"));
					}
					status = 200;
				}
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("CommentServer listening on port " + port + ", storing messages in " + folder.getPath());
	}
}
