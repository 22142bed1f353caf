// Stand-in for the game's server, for tests and local runs only: it is not the real server.
// A small HTTP server (JDK com.sun.net.httpserver) that keeps players, friendships and games in
// memory, loaded from datos.txt beside it, and answers the app's /trivial/*.php requests in the
// app's own format: the form field "data" holds the hex of the encrypted "k:v;k:v" text, and the
// reply is {"data":"<hex of the encrypted k%v#k%v# text>"}, made with the app's Crypto.
package standin;

import com.lantavan.trivial.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GameServer implements HttpHandler {

	static final class Player {
		long id;
		String name;
		String email;
		String password;
		String regId;
		boolean newFriends;
		boolean notifications = true;
		boolean friendsOnly;
		boolean hideBlocked;
	}

	static final class Game {
		long id;
		long creator;
		long rival;
		int status;
		String date;
		String creatorWedges;
		String rivalWedges;
		long turn;
		long winner;
		int k;
		long unreadBy;
	}

	private final HttpServer server;
	private String boardVersion = "1";
	private final List<String[]> squares = new ArrayList<String[]>();
	private final TreeMap<Long, Player> players = new TreeMap<Long, Player>();
	private final Map<String, Integer> friendships = new HashMap<String, Integer>();
	private final Map<Long, Game> games = new TreeMap<Long, Game>();
	private final List<long[]> challenges = new ArrayList<long[]>();

	private GameServer(int port) throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/trivial/", this);
	}

	public static GameServer start(int port) throws IOException {
		GameServer gameServer = new GameServer(port);
		gameServer.server.start();
		return gameServer;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Servidor de pruebas escuchando en el puerto " + port);
	}

	// Reads datos.txt from the class path (standin/datos.txt).
	private void load() throws IOException {
		InputStream in = GameServer.class.getResourceAsStream("datos.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() == 0 || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("tablero")) {
				boardVersion = f[1];
			} else if (f[0].equals("casilla")) {
				squares.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6], f[7]});
			} else if (f[0].equals("jugador")) {
				Player player = new Player();
				player.id = Long.parseLong(f[1]);
				player.name = f[2];
				player.email = f[3];
				player.password = f[4];
				players.put(player.id, player);
			} else if (f[0].equals("amistad")) {
				setFriendship(Long.parseLong(f[1]), Long.parseLong(f[2]), Integer.parseInt(f[3]));
			} else if (f[0].equals("partida")) {
				Game game = new Game();
				game.id = Long.parseLong(f[1]);
				game.creator = Long.parseLong(f[2]);
				game.rival = Long.parseLong(f[3]);
				game.status = Integer.parseInt(f[4]);
				game.date = f[5];
				game.creatorWedges = f[6];
				game.rivalWedges = f[7];
				game.turn = Long.parseLong(f[8]);
				game.winner = Long.parseLong(f[9]);
				game.k = Integer.parseInt(f[10]);
				game.unreadBy = Long.parseLong(f[11]);
				games.put(game.id, game);
			} else if (f[0].equals("reto")) {
				challenges.add(new long[] {Long.parseLong(f[1]), Long.parseLong(f[2])});
			}
		}
		reader.close();
	}

	// Stores the status as the first player sees it and its mirror for the other one; a request
	// received raises the other player's new-friends flag.
	private void setFriendship(long from, long to, int status) {
		int mirror = status == 1 ? 2 : status == 2 ? 1 : status == -1 ? -99 : status;
		friendships.put(from + "-" + to, status);
		friendships.put(to + "-" + from, mirror);
		if (players.containsKey(to) && status == 1) players.get(to).newFriends = true;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String service = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> request;
		try {
			request = readRequest(exchange);
		} catch (Exception e) {
			send(exchange, 400, "peticion no valida");
			return;
		}
		String action = String.valueOf(request.get("a"));
		StringBuilder reply = new StringBuilder();
		reply.append("ck%").append(request.containsKey("c") ? request.get("c") : "").append("#");
		boolean answered = true;
		if (service.equals("registra_GCM.php")) {
			Player player = authenticate(request);
			if (player == null) {
				reply.append("ex%1#");
			} else if (action.equals("registra")) {
				player.regId = request.get("rid");
				reply.append("ex%0#");
			} else if (action.equals("desregistra")) {
				player.regId = null;
				reply.append("ex%0#");
			} else {
				answered = false;
			}
		} else if (service.equals("jugador_partidas.php") && action.equals("listado")) {
			listGames(request, reply, true);
		} else if (service.equals("jugador_partidas.php") && action.equals("historial")) {
			listGames(request, reply, false);
		} else if (service.equals("jugador_nuevo.php") && action.equals("nuevojugador")) {
			newPlayer(request, reply);
		} else if (service.equals("rankings.php") && action.equals("rankings")) {
			rankings(request, reply);
		} else if (service.equals("preferencias.php") && action.equals("prefsguardar")) {
			savePreferences(request, reply);
		} else {
			answered = false;
		}
		if (!answered) {
			send(exchange, 404, "no implementado: " + service + " a=" + action);
			return;
		}
		try {
			String hex = Crypto.encode(new Crypto().encrypt(reply.toString()));
			send(exchange, 200, "{\"data\":\"" + hex + "\"}");
		} catch (Exception e) {
			send(exchange, 500, e.toString());
		}
	}

	// Body "data=<hex>" (URL-encoded or not) -> the decrypted "k:v;k:v" pairs; a repeated key keeps
	// its last value.
	private static Map<String, String> readRequest(HttpExchange exchange) throws Exception {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
		String data = null;
		for (String field : body.toString("UTF-8").split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0 && URLDecoder.decode(field.substring(0, eq), "UTF-8").equals("data")) {
				data = URLDecoder.decode(field.substring(eq + 1), "UTF-8");
			}
		}
		String text = new String(new Crypto().decrypt(data.trim()), "UTF-8");
		Map<String, String> request = new HashMap<String, String>();
		for (String pair : text.split(";")) {
			int colon = pair.indexOf(':');
			if (colon > 0) request.put(pair.substring(0, colon), pair.substring(colon + 1));
		}
		return request;
	}

	// The player named by "ij" whose password is "p", or null.
	private Player authenticate(Map<String, String> request) {
		Player player;
		try {
			player = players.get(Long.valueOf(request.get("ij")));
		} catch (NumberFormatException e) {
			return null;
		}
		if (player == null || !player.password.equals(request.get("p"))) return null;
		return player;
	}

	// listado: flags, the 30 squares and the player's invitations, games and finished games;
	// historial: the finished games only. Code 1 for an unknown player or a wrong password.
	private void listGames(Map<String, String> request, StringBuilder reply, boolean all) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		reply.append("ex%0#");
		if (all) {
			reply.append("vt%").append(boardVersion).append("#mnt%false#namg%").append(player.newFriends ? 1 : 0).append("#");
			player.newFriends = false;
			for (String[] square : squares) {
				reply.append("casnum%").append(square[0]).append("#");
				for (int i = 1; i < square.length; i++) reply.append("x%").append(clean(square[i])).append("#");
			}
		}
		for (Game game : games.values()) {
			if (game.creator != player.id && game.rival != player.id) continue;
			boolean mine = game.creator == player.id;
			long other = mine ? game.rival : game.creator;
			String rivalName = other == 0 ? "Máquina" : players.containsKey(other) ? players.get(other).name : "?";
			String myWedges = mine ? game.creatorWedges : game.rivalWedges;
			String rivalWedges = game.rival == 0 ? "maquina" : mine ? game.rivalWedges : game.creatorWedges;
			int unread = game.unreadBy == player.id ? 1 : 0;
			String head = game.id + "#x%" + clean(rivalName) + "#x%" + game.date + "#x%";
			if (game.status >= 3) {
				reply.append("hisid%").append(head).append(game.winner).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(game.k).append("#");
			} else if (!all) {
				continue;
			} else if (game.status == 2) {
				reply.append("invid%").append(head).append(game.creator).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(countWedges(myWedges))
						.append("#x%").append(mine ? 1 : 0).append("#x%").append(unread).append("#");
			} else {
				reply.append("ptid%").append(head).append(game.creator).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(countWedges(myWedges))
						.append("#x%").append(unread).append("#x%").append(game.turn == player.id ? 1 : 0).append("#x%").append(game.k).append("#");
			}
		}
	}

	// nuevojugador: code 1 when the e-mail is taken, 3 when the name is taken, else 0 and the new id.
	private void newPlayer(Map<String, String> request, StringBuilder reply) {
		String name = clean(String.valueOf(request.get("nj")));
		String email = clean(String.valueOf(request.get("e")));
		for (Player player : players.values()) {
			if (player.email.equalsIgnoreCase(email)) {
				reply.append("ex%1#");
				return;
			}
			if (player.name.equalsIgnoreCase(name)) {
				reply.append("ex%3#");
				return;
			}
		}
		Player player = new Player();
		player.id = players.isEmpty() ? 1 : players.lastKey() + 1;
		player.name = name;
		player.email = email;
		player.password = String.valueOf(request.get("p"));
		players.put(player.id, player);
		reply.append("ex%0#id%").append(player.id).append("#");
	}

	// rankings: the wins of each player in finished games (rkgpid, rkapid) and in challenges
	// (rkgrid, rkarid), among all players and among the player and his friends; only players with
	// wins, most wins first. Code 1 for an unknown player or a wrong password.
	private void rankings(Map<String, String> request, StringBuilder reply) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		Map<Long, Integer> gameWins = new HashMap<Long, Integer>();
		Map<Long, Integer> challengeWins = new HashMap<Long, Integer>();
		for (Game game : games.values()) {
			if (game.status >= 3 && game.winner != 0) addWin(gameWins, game.winner);
		}
		for (long[] challenge : challenges) addWin(challengeWins, challenge[1]);
		reply.append("ex%0#");
		appendRanking(reply, "rkgpid", gameWins, null);
		appendRanking(reply, "rkgrid", challengeWins, null);
		appendRanking(reply, "rkapid", gameWins, player);
		appendRanking(reply, "rkarid", challengeWins, player);
	}

	private static void addWin(Map<Long, Integer> wins, long playerId) {
		wins.put(playerId, wins.containsKey(playerId) ? wins.get(playerId) + 1 : 1);
	}

	// One 3-field record per player: key%id, name, wins. With friendsOf, only that player and his
	// friends (status 0).
	private void appendRanking(StringBuilder reply, String key, final Map<Long, Integer> wins, Player friendsOf) {
		List<Long> ids = new ArrayList<Long>();
		for (Long id : wins.keySet()) {
			if (!players.containsKey(id)) continue;
			if (friendsOf != null && id != friendsOf.id && !Integer.valueOf(0).equals(friendships.get(friendsOf.id + "-" + id))) continue;
			ids.add(id);
		}
		Collections.sort(ids, new Comparator<Long>() {
			public int compare(Long a, Long b) {
				int byWins = wins.get(b) - wins.get(a);
				return byWins != 0 ? byWins : a.compareTo(b);
			}
		});
		for (Long id : ids) {
			reply.append(key).append("%").append(id).append("#n%").append(clean(players.get(id).name))
					.append("#p%").append(wins.get(id)).append("#");
		}
	}

	// prefsguardar: code 1 for an unknown player or a wrong password, 3 when the new name (nn) or 2
	// when the new e-mail (ne) belongs to another player, 6 for an e-mail the server does not take,
	// 7 for a new password (np) that is no SHA-1; else 0 and the values are saved into the player.
	private void savePreferences(Map<String, String> request, StringBuilder reply) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		String name = request.get("nn");
		String email = request.get("ne");
		String password = request.get("np");
		for (Player other : players.values()) {
			if (other == player) continue;
			if (name != null && other.name.equalsIgnoreCase(name)) {
				reply.append("ex%3#");
				return;
			}
			if (email != null && other.email.equalsIgnoreCase(email)) {
				reply.append("ex%2#");
				return;
			}
		}
		if (email != null && !email.matches("[A-Za-z0-9._-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
			reply.append("ex%6#");
			return;
		}
		if (password != null && !password.matches("[0-9a-f]{40}")) {
			reply.append("ex%7#");
			return;
		}
		if (name != null) player.name = clean(name);
		if (email != null) player.email = clean(email);
		if (password != null) player.password = password;
		player.notifications = "true".equals(request.get("not"));
		player.friendsOnly = "true".equals(request.get("inva"));
		player.hideBlocked = "true".equals(request.get("ocb"));
		reply.append("ex%0#");
	}

	private static int countWedges(String wedges) {
		int count = 0;
		for (String wedge : wedges.split(",")) if (wedge.trim().equals("1")) count++;
		return count;
	}

	// The reply format cannot carry '#' or '%'.
	private static String clean(String text) {
		return text.replace("#", "").replace("%", "");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
