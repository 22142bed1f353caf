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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class GameServer implements HttpHandler {

	static final class Player {
		long id;
		String name;
		String email;
		String password;
		String regId;
		boolean newFriends;
		boolean notifications = true;
		int challengesWon;
		int challengesLost;
		int[] questionsWon = new int[6];
		int[] questionsLost = new int[6];
		int invitePolicy;
		List<Long> searches = new ArrayList<Long>();
		List<String> invitedEmails = new ArrayList<String>();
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
		int fails;
		long unreadBy;
		Set<Long> removedBy = new HashSet<Long>();
	}

	private final HttpServer server;
	private String boardVersion = "1";
	private final List<String[]> squares = new ArrayList<String[]>();
	private final TreeMap<Long, Player> players = new TreeMap<Long, Player>();
	private final Map<String, Integer> friendships = new HashMap<String, Integer>();
	private final Map<Long, Game> games = new TreeMap<Long, Game>();
	private boolean maintenance;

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
			} else if (f[0].equals("politica")) {
				players.get(Long.parseLong(f[1])).invitePolicy = Integer.parseInt(f[2]);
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
				game.fails = Integer.parseInt(f[10]);
				game.unreadBy = Long.parseLong(f[11]);
				games.put(game.id, game);
			} else if (f[0].equals("estadisticas")) {
				Player player = players.get(Long.parseLong(f[1]));
				player.challengesWon = Integer.parseInt(f[2]);
				player.challengesLost = Integer.parseInt(f[3]);
				for (int c = 1; c <= 5; c++) {
					player.questionsWon[c] = Integer.parseInt(f[2 + 2 * c]);
					player.questionsLost[c] = Integer.parseInt(f[3 + 2 * c]);
				}
			}
		}
		reader.close();
	}

	// Stores the status as the first player sees it and its mirror for the other one, unless the
	// other one blocked the first; a request received raises the other player's new-friends flag.
	private void setFriendship(long from, long to, int status) {
		int mirror = status == 1 ? 2 : status == 2 ? 1 : status == -1 ? -99 : status;
		friendships.put(from + "-" + to, status);
		if (friendship(to, from) == -1) return;
		friendships.put(to + "-" + from, mirror);
		if (players.containsKey(to) && status == 1) players.get(to).newFriends = true;
	}

	// The status as the first player sees it: -99 when they have none.
	private int friendship(long from, long to) {
		Integer status = friendships.get(from + "-" + to);
		return status == null ? -99 : status;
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
		} else if (service.equals("renueva_pass_genera.php") && (action.equals("recuperaemail") || action.equals("recuperauserpass"))) {
			recoverPlayer(request, reply, action.equals("recuperaemail"));
		} else if (service.equals("invitacion_acepta.php") && action.equals("aceptainvitacion")) {
			changeGame(request, reply, 2, action);
		} else if (service.equals("invitacion_cancela.php") && action.equals("cancelainvitacion")) {
			changeGame(request, reply, 2, action);
		} else if (service.equals("partida_cancela.php") && action.equals("cancelapartida")) {
			changeGame(request, reply, 1, action);
		} else if (service.equals("partida_borra.php") && action.equals("borrapartida")) {
			changeGame(request, reply, 3, action);
		} else if (service.equals("partida_borra.php") && action.equals("borrapartidasanteriores")) {
			removeFinishedGames(request, reply);
		} else if (service.equals("estadisticas.php") && action.equals("jugador")) {
			playerStats(request, reply);
		} else if (service.equals("invitacion_buscar.php") || service.equals("invitacion_nueva.php") && action.equals("invitar")
				|| service.equals("partida_crea.php") && action.equals("maquina") || service.equals("amistad.php")
				|| service.equals("invitacion_email.php") && action.equals("invitar")) {
			answered = newGame(service, action, request, reply);
		} else if (service.equals("tablero.php")) {
			board(request, reply);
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
	// its first value.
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
			if (colon > 0) request.putIfAbsent(pair.substring(0, colon), pair.substring(colon + 1));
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
			reply.append("vt%").append(boardVersion).append("#mnt%").append(maintenance).append("#namg%").append(player.newFriends ? 1 : 0).append("#");
			player.newFriends = false;
			for (String[] square : squares) {
				reply.append("casnum%").append(square[0]).append("#");
				for (int i = 1; i < square.length; i++) reply.append("x%").append(clean(square[i])).append("#");
			}
		}
		for (Game game : games.values()) {
			if (game.creator != player.id && game.rival != player.id) continue;
			if (all && game.removedBy.contains(player.id)) continue;
			boolean mine = game.creator == player.id;
			long other = mine ? game.rival : game.creator;
			String rivalName = other == 0 ? "Máquina" : players.containsKey(other) ? players.get(other).name : "?";
			String myWedges = mine ? game.creatorWedges : game.rivalWedges;
			String rivalWedges = game.rival == 0 ? "maquina" : mine ? game.rivalWedges : game.creatorWedges;
			int unread = game.unreadBy == player.id ? 1 : 0;
			String head = game.id + "#x%" + clean(rivalName) + "#x%" + game.date + "#x%";
			if (game.status >= 3) {
				reply.append("hisid%").append(head).append(game.winner).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(game.fails).append("#");
			} else if (!all) {
				continue;
			} else if (game.status == 2) {
				reply.append("invid%").append(head).append(game.creator).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(countWedges(myWedges))
						.append("#x%").append(mine ? 1 : 0).append("#x%").append(unread).append("#");
			} else {
				reply.append("ptid%").append(head).append(game.creator).append("#x%").append(game.status)
						.append("#x%").append(myWedges).append("#x%").append(rivalWedges).append("#x%").append(countWedges(myWedges))
						.append("#x%").append(unread).append("#x%").append(game.turn == player.id ? 1 : 0).append("#x%").append(game.fails).append("#");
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

	// By the e-mail "e": code 1 when no player has it. recuperaemail: code 0 and a new password,
	// printed here in place of the mail. recuperauserpass: code 3 for a wrong password "p", else 0
	// and the player.
	private void recoverPlayer(Map<String, String> request, StringBuilder reply, boolean byEmail) {
		Player found = null;
		for (Player player : players.values()) {
			if (player.email.equalsIgnoreCase(String.valueOf(request.get("e")))) found = player;
		}
		if (found == null) {
			reply.append("ex%1#");
		} else if (byEmail) {
			String password = UUID.randomUUID().toString().substring(0, 8);
			found.password = sha1(password);
			System.out.println("Nueva contraseña de " + found.email + ": " + password);
			reply.append("ex%0#");
		} else if (!found.password.equals(request.get("p"))) {
			reply.append("ex%3#");
		} else {
			reply.append("ex%0#idj%").append(found.id).append("#idi%1#n%").append(found.name)
					.append("#not%").append(found.notifications ? 1 : 0).append("#em%").append(found.email).append("#");
		}
	}

	private static String sha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// On the game "ip" of the player, in the given state (3: any finished one): accepting makes the
	// received invitation a game in progress (reply "id", the game); cancelling an invitation, sent
	// or received, drops it; abandoning a game in progress finishes it, won by the rival; deleting a
	// finished game takes it out of the player's list. Code 1 for a refused player, 2 for a game
	// the player cannot change so.
	private void changeGame(Map<String, String> request, StringBuilder reply, int status, String action) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		Game game;
		try {
			game = games.get(Long.valueOf(request.get("ip")));
		} catch (NumberFormatException e) {
			game = null;
		}
		if (game == null || (game.creator != player.id && game.rival != player.id) || Math.min(game.status, 3) != status
				|| (action.equals("aceptainvitacion") && game.rival != player.id)) {
			reply.append("ex%2#");
			return;
		}
		long other = game.creator == player.id ? game.rival : game.creator;
		if (action.equals("aceptainvitacion")) {
			game.status = 1;
			game.date = now();
			game.unreadBy = other;
		} else if (action.equals("cancelainvitacion")) {
			games.remove(game.id);
		} else if (action.equals("cancelapartida")) {
			game.status = 3;
			game.winner = other;
			game.turn = 0;
			game.date = now();
			game.unreadBy = other;
		} else {
			game.removedBy.add(player.id);
		}
		reply.append("ex%0#");
		if (action.equals("aceptainvitacion")) reply.append("id%").append(game.id).append("#");
	}

	// borrapartidasanteriores: takes the finished games listed in "lpa" out of the player's list.
	private void removeFinishedGames(Map<String, String> request, StringBuilder reply) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		for (String id : String.valueOf(request.get("lpa")).split(",")) {
			try {
				Game game = games.get(Long.valueOf(id.trim()));
				if (game != null && game.status >= 3 && (game.creator == player.id || game.rival == player.id)) {
					game.removedBy.add(player.id);
				}
			} catch (NumberFormatException e) {
				// not a game id: nothing to remove
			}
		}
		reply.append("ex%0#");
	}

	// jugador: the statistics of player "ir": finished games won and lost, challenges won and lost,
	// and the questions won and lost in each of the five categories, named as on the board.
	private void playerStats(Map<String, String> request, StringBuilder reply) {
		if (authenticate(request) == null) {
			reply.append("ex%1#");
			return;
		}
		Player target = null;
		try {
			target = players.get(Long.valueOf(request.get("ir")));
		} catch (NumberFormatException e) {
			// no such player
		}
		if (target == null) {
			reply.append("ex%2#");
			return;
		}
		int won = 0;
		int lost = 0;
		for (Game game : games.values()) {
			if (game.status < 3 || (game.creator != target.id && game.rival != target.id)) continue;
			if (game.winner == target.id) won++;
			else lost++;
		}
		reply.append("ex%0#nom%").append(clean(target.name)).append("#pg%").append(won).append("#pp%").append(lost)
				.append("#rg%").append(target.challengesWon).append("#rp%").append(target.challengesLost).append("#");
		String[] names = new String[6];
		for (String[] square : squares) {
			int category = Integer.parseInt(square[2]);
			if (category >= 1 && category <= 5 && names[category] == null) names[category] = square[3];
		}
		for (int c = 1; c <= 5; c++) {
			reply.append("prid%").append(c).append("#x%").append(clean(String.valueOf(names[c]))).append("#x%")
					.append(target.questionsWon[c]).append("#x%").append(target.questionsLost[c]).append("#");
		}
	}

	// Puts the server in or out of maintenance: the list then carries mnt%true, and the board
	// answers only that.
	public synchronized void setMaintenance(boolean on) {
		maintenance = on;
	}

	// The GCM registration id the player last registered, or null.
	public synchronized String registrationOf(long playerId) {
		return players.get(playerId).regId;
	}

	// 1 when the player takes invitations from friends only, else 0.
	public synchronized int invitePolicyOf(long playerId) {
		return players.get(playerId).invitePolicy;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// The new-game screen's requests. Code 1 for an unknown player or a wrong password, 2 for an
	// unknown rival or an action the friendship does not allow; false for an unknown action.
	private boolean newGame(String service, String action, Map<String, String> request, StringBuilder reply) {
		Player player = authenticate(request);
		if (player == null) {
			reply.append("ex%1#");
			return true;
		}
		if (service.equals("invitacion_buscar.php")) {
			return searchPlayers(player, action, String.valueOf(request.get("cad")), reply);
		}
		if (service.equals("partida_crea.php")) {
			reply.append("ex%0#ip%").append(createGame(player.id, 0, 1, player.id).id).append("#");
			return true;
		}
		if (service.equals("invitacion_email.php")) {
			String emails = String.valueOf(request.get("em"));
			if (emails.length() == 0 || emails.equals("null")) {
				reply.append("ex%2#");
				return true;
			}
			for (String email : emails.split(",")) player.invitedEmails.add(email);
			reply.append("ex%0#");
			return true;
		}
		Player rival;
		try {
			rival = players.get(Long.valueOf(request.get("ir")));
		} catch (NumberFormatException e) {
			rival = null;
		}
		if (rival == null || rival == player) {
			reply.append("ex%2#");
		} else if (service.equals("invitacion_nueva.php")) {
			// Refused (ac null) when the rival blocked the player, or takes invitations from friends only.
			if (friendship(rival.id, player.id) == -1 || rival.invitePolicy == 1 && friendship(player.id, rival.id) != 0) {
				reply.append("ex%0#ac%null#");
			} else {
				reply.append("ex%0#ac%").append(createGame(player.id, rival.id, 2, player.id).id).append("#");
			}
		} else if (action.equals("agregarjugador")) {
			// Accepts a request received, else sends one.
			setFriendship(player.id, rival.id, friendship(player.id, rival.id) == 2 ? 0 : 1);
			reply.append("ex%0#");
		} else if (action.equals("bloquearjugador")) {
			setFriendship(player.id, rival.id, -1);
			reply.append("ex%0#");
		} else if (action.equals("desbloquearjugador") && friendship(player.id, rival.id) == -1
				|| action.equals("cancelaramistad") && friendship(player.id, rival.id) >= 0) {
			setFriendship(player.id, rival.id, -99);
			reply.append("ex%0#");
		} else if (action.equals("desbloquearjugador") || action.equals("cancelaramistad")) {
			reply.append("ex%2#");
		} else {
			return false;
		}
		return true;
	}

	// rivalesanteriores: the rivals of the player's games, latest first; amigos: friends and requests;
	// bloqueados: the players blocked; aleatorio: up to 10 others at random; buscar: the names that
	// hold the text. More than 5 searches in a minute are refused (busok 0).
	private boolean searchPlayers(Player player, String action, String text, StringBuilder reply) {
		List<Player> found = new ArrayList<Player>();
		if (action.equals("rivalesanteriores")) {
			List<Game> list = new ArrayList<Game>(games.values());
			Collections.sort(list, new Comparator<Game>() {
				public int compare(Game a, Game b) {
					return b.date.compareTo(a.date);
				}
			});
			for (Game game : list) {
				Player other = players.get(game.creator == player.id ? game.rival : game.creator);
				if ((game.creator == player.id || game.rival == player.id) && other != null && !found.contains(other)) found.add(other);
			}
		} else if (action.equals("amigos") || action.equals("bloqueados") || action.equals("aleatorio")) {
			for (Player other : players.values()) {
				int status = friendship(player.id, other.id);
				boolean wanted = action.equals("amigos") ? status >= 0 : action.equals("bloqueados") ? status == -1 : true;
				if (other != player && wanted) found.add(other);
			}
			if (action.equals("aleatorio")) {
				Collections.shuffle(found);
				if (found.size() > 10) found = found.subList(0, 10);
			}
		} else if (action.equals("buscar")) {
			long now = System.currentTimeMillis();
			for (int i = player.searches.size() - 1; i >= 0; i--) if (now - player.searches.get(i) > 60000) player.searches.remove(i);
			if (player.searches.size() >= 5) {
				reply.append("ex%0#busok%0#");
				return true;
			}
			player.searches.add(now);
			for (Player other : players.values()) {
				if (other != player && other.name.toLowerCase().contains(text.toLowerCase())) found.add(other);
			}
		} else {
			return false;
		}
		reply.append("ex%0#busok%1#");
		for (Player other : found) {
			int won = 0, played = 0;
			for (Game game : games.values()) {
				if (game.status < 3 || game.creator != other.id && game.rival != other.id) continue;
				played++;
				if (game.winner == other.id) won++;
			}
			reply.append("nom%").append(clean(other.name)).append("#x%").append(other.id).append("#x%").append(friendship(player.id, other.id))
					.append("#x%").append(other.invitePolicy).append("#x%").append(won).append("#x%").append(played).append("#");
		}
		return true;
	}

	// A new game (status 1) or invitation (status 2) of the creator, with the turn given; the machine
	// is rival 0. A new game has no fails, the app shows the 20 left.
	private Game createGame(long creator, long rival, int status, long turn) {
		Game game = new Game();
		game.id = 1;
		for (Long id : games.keySet()) game.id = Math.max(game.id, id + 1);
		game.creator = creator;
		game.rival = rival;
		game.status = status;
		game.date = now();
		game.creatorWedges = "0,0,0,0,0";
		game.rivalWedges = "0,0,0,0,0";
		game.turn = turn;
		game.fails = 0;
		game.unreadBy = rival;
		games.put(game.id, game);
		return game;
	}

	// The e-mail addresses the player has invited, joined by ",".
	public synchronized String invitedEmails(long playerId) {
		return String.join(",", players.get(playerId).invitedEmails);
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
		for (Player each : players.values()) {
			if (each.challengesWon > 0) challengeWins.put(each.id, each.challengesWon);
		}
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
		player.invitePolicy = "true".equals(request.get("inva")) ? 1 : 0;
		reply.append("ex%0#");
	}

	// ----- The board (tablero.php); the rematch is an invitation (invitacion_nueva.php) -----
	// A ring of 30 squares; each player rolls on his turn (the roll follows from the square he
	// stands on, the game id and the rolls so far) and chooses one of the two squares the roll reaches. Type 1 and 4
	// squares (and type 3 against the machine) ask a question of the square's category; type 4
	// gives its category's point; type 2 rolls again; type 3 against a person starts a challenge
	// (both answer the same questions, the better score takes a point). With the five points the
	// final challenge follows. Against the machine, 20 fails lose the game.

	static final class Board {
		int creatorPos = 1;
		int rivalPos = 16;
		String state = "tiradado";
		int first;
		int second;
		int square;
		int rolls;
		String[] question;
		int asked;
		long challengeId;
		List<String[]> challenge;
		boolean finalChallenge;
		long challenger;
		int challengerHits;
	}

	private final Map<Long, Board> boards = new HashMap<Long, Board>();
	private final List<String[]> questions = new ArrayList<String[]>();
	private long lastChallengeId = 0;

	// preguntas.txt beside datos.txt: id, category id, text, four answers, the correct one.
	private List<String[]> questions() throws IOException {
		if (questions.isEmpty()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(GameServer.class.getResourceAsStream("preguntas.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("pregunta|")) questions.add(line.substring(9).split("\\|", -1));
			}
			reader.close();
		}
		return questions;
	}

	private String categoryName(String id) {
		for (String[] square : squares) if (square[1].equals("4") && square[2].equals(id)) return square[3];
		return "Todo";
	}

	private String[] square(int number) {
		return squares.get(number - 1);
	}

	private static int ring(int square) {
		return ((square - 1) % 30 + 30) % 30 + 1;
	}

	// The next question of the category (or of any category for null) this game has not just had.
	private String[] nextQuestion(Board board, String category) throws IOException {
		List<String[]> matching = new ArrayList<String[]>();
		for (String[] question : questions()) if (category == null || question[1].equals(category)) matching.add(question);
		return matching.get(board.asked++ % matching.size());
	}

	private static void appendQuestion(StringBuilder reply, String[] question, String category, int number) {
		reply.append("idpr%").append(question[0]);
		for (int i = 2; i <= 6; i++) reply.append("#x%").append(clean(question[i]));
		reply.append("#x%").append(clean(category)).append("#x%").append(question[7]).append("#x%").append(question[1]).append("#x%").append(number).append("#");
	}

	private static boolean hasWedge(String wedges, int category) {
		String[] flags = wedges.split(",");
		return flags.length >= category && flags[category - 1].trim().equals("1");
	}

	private static String setWedge(String wedges, int category, boolean held) {
		String[] flags = wedges.split(",");
		flags[category - 1] = held ? "1" : "0";
		return String.join(",", flags);
	}

	private void startTurn(Game game, Board board, long player) {
		game.turn = player;
		game.unreadBy = player;
		board.state = countWedges(player == game.creator ? game.creatorWedges : game.rivalWedges) == 5 ? "respondefinal" : "tiradado";
		board.challenge = null;
	}

	private void board(Map<String, String> request, StringBuilder reply) throws IOException {
		Player player = authenticate(request);
		Game game = null;
		try {
			game = games.get(Long.valueOf(request.get("ip")));
		} catch (NumberFormatException e) {
			game = null;
		}
		if (player == null || game == null || (game.creator != player.id && game.rival != player.id)) {
			reply.append("ex%1#");
			return;
		}
		if (maintenance) {
			reply.append("ex%0#mnt%true#");
			return;
		}
		if (!boards.containsKey(game.id)) {
			boards.put(game.id, new Board());
			if (countWedges(game.turn == game.creator ? game.creatorWedges : game.rivalWedges) == 5) boards.get(game.id).state = "respondefinal";
		}
		Board board = boards.get(game.id);
		boolean mine = game.creator == player.id;
		boolean machine = game.rival == 0;
		long other = mine ? game.rival : game.creator;
		String action = String.valueOf(request.get("a"));
		boolean myTurn = game.status == 1 && game.turn == player.id;
		String won = "null";
		String lost = "null";
		StringBuilder extra = new StringBuilder();
		int code = 0;
		if (action.equals("cargatablero")) {
			// the state only
		} else if (action.equals("toque")) {
			code = !machine && game.status == 1 && !myTurn ? 0 : 5;
			reply.append("ex%").append(code).append("#");
			return;
		} else if (!myTurn) {
			code = 5;
		} else if (action.equals("eligecasilla") && board.state.equals("tiradado")) {
			int position = mine ? board.creatorPos : board.rivalPos;
			int roll = (int) ((position * 5 + game.id + board.rolls++) % 6) + 1;
			board.first = ring(position - roll);
			board.second = ring(position + roll);
			board.state = "eligecasilla";
		} else if ((action.equals("pregunta") || action.equals("vuelveatirar") || action.equals("creareto"))
				&& board.state.equals("eligecasilla") && request.containsKey("cas")) {
			int chosen = Integer.parseInt(request.get("cas"));
			String type = chosen == board.first || chosen == board.second ? square(chosen)[1] : "";
			boolean challenge = type.equals("3") && !machine;
			if (!(action.equals("vuelveatirar") ? type.equals("2") : action.equals("creareto") ? challenge
					: type.equals("1") || type.equals("4") || type.equals("3") && machine)) {
				code = 5;
			} else {
				if (mine) board.creatorPos = chosen; else board.rivalPos = chosen;
				board.square = chosen;
				if (action.equals("vuelveatirar")) {
					board.state = "tiradado";
				} else if (action.equals("creareto")) {
					board.challengeId = ++lastChallengeId;
					board.challenge = new ArrayList<String[]>();
					for (int i = 0; i < 3; i++) board.challenge.add(nextQuestion(board, null));
					board.finalChallenge = false;
					board.challenger = player.id;
					board.state = "respondereto";
				} else {
					String category = type.equals("3") ? square(chosen)[5] : square(chosen)[2];
					board.question = nextQuestion(board, category);
					board.state = "respondepregunta";
					appendQuestion(extra, board.question, categoryName(board.question[1]), 1);
				}
			}
		} else if (action.equals("pregunta") && board.state.equals("respondepregunta")) {
			appendQuestion(extra, board.question, categoryName(board.question[1]), 1);
		} else if (action.equals("respondepregunta") && board.state.equals("respondepregunta")
				&& board.question[0].equals(request.get("idpr"))) {
			boolean right = board.question[7].equals(request.get("res"));
			int category = Integer.parseInt(board.question[1]);
			String name = categoryName(board.question[1]);
			String myWedges = mine ? game.creatorWedges : game.rivalWedges;
			String rivalWedges = mine ? game.rivalWedges : game.creatorWedges;
			boolean pointSquare = square(board.square)[1].equals("4");
			extra.append("ac%").append(right ? 1 : 0).append("#");
			if (right) player.questionsWon[category]++; else player.questionsLost[category]++;
			if (right && pointSquare && !hasWedge(myWedges, category)) {
				myWedges = setWedge(myWedges, category, true);
				won = name;
			} else if (right && pointSquare && !machine && hasWedge(rivalWedges, category)) {
				rivalWedges = setWedge(rivalWedges, category, false);
				lost = name;
			} else if (!right && pointSquare && hasWedge(myWedges, category)) {
				myWedges = setWedge(myWedges, category, false);
				lost = name;
			}
			if (mine) { game.creatorWedges = myWedges; game.rivalWedges = rivalWedges; } else { game.rivalWedges = myWedges; game.creatorWedges = rivalWedges; }
			board.question = null;
			if (!right && machine) game.fails++;
			if (machine && game.fails >= 20) {
				game.status = 3;
				game.winner = 0;
			} else {
				startTurn(game, board, right || machine ? player.id : other);
			}
		} else if ((action.equals("reto") && board.state.equals("respondereto"))
				|| (action.equals("crearetofinal") && board.state.equals("respondefinal"))) {
			if (action.equals("crearetofinal") && (board.challenge == null || !board.finalChallenge)) {
				board.challengeId = ++lastChallengeId;
				board.challenge = new ArrayList<String[]>();
				for (int category = 1; category <= 5; category++) board.challenge.add(nextQuestion(board, String.valueOf(category)));
				board.finalChallenge = true;
				board.challenger = player.id;
			}
			extra.append("idr%").append(board.challengeId).append("#");
			for (int i = 0; i < board.challenge.size(); i++) {
				appendQuestion(extra, board.challenge.get(i), categoryName(board.challenge.get(i)[1]), i + 1);
			}
		} else if ((action.equals("respondereto") && board.state.equals("respondereto") && !board.finalChallenge
				|| action.equals("respondefinal") && board.state.equals("respondefinal") && board.finalChallenge)
				&& board.challenge != null && String.valueOf(board.challengeId).equals(request.get("idr"))) {
			String[] flags = String.valueOf(request.get("res")).split(",");
			int hits = 0;
			for (int i = 0; i < board.challenge.size(); i++) if (i < flags.length && flags[i].trim().equals("1")) hits++;
			if (board.finalChallenge) {
				// Four of the five final questions win the game; each miss is a fail against the machine.
				extra.append("acj%").append(hits).append("#acr%").append(board.challenge.size()).append("#");
				if (machine) game.fails += board.challenge.size() - hits;
				if (hits >= 4) {
					game.status = 3;
					game.winner = player.id;
					extra.append("resj%gana#");
				} else {
					extra.append("resj%pierde#");
					if (machine && game.fails >= 20) {
						game.status = 3;
						game.winner = 0;
					} else {
						startTurn(game, board, machine ? player.id : other);
					}
				}
			} else if (board.challenger == player.id) {
				// The challenger has answered; the same questions go to the rival.
				board.challengerHits = hits;
				game.turn = other;
				game.unreadBy = other;
				extra.append("resj%espera#");
			} else {
				int rivalHits = board.challengerHits;
				extra.append("acj%").append(hits).append("#acr%").append(rivalHits).append("#");
				extra.append("resj%").append(hits > rivalHits ? "gana" : hits < rivalHits ? "pierde" : "empata").append("#");
				if (hits != rivalHits) {
					// The winner takes a point the loser holds, or else wins one he lacks.
					boolean iWin = hits > rivalHits;
					(iWin ? player : players.get(other)).challengesWon++;
					(iWin ? players.get(other) : player).challengesLost++;
					String winner = iWin == mine ? game.creatorWedges : game.rivalWedges;
					String loser = iWin == mine ? game.rivalWedges : game.creatorWedges;
					int taken = 0;
					for (int category = 5; category >= 1; category--) if (!hasWedge(winner, category) && hasWedge(loser, category)) taken = category;
					int gained = taken;
					for (int category = 5; category >= 1 && gained == 0; category--) if (!hasWedge(winner, category)) gained = category;
					if (gained > 0) {
						winner = setWedge(winner, gained, true);
						if (taken > 0) loser = setWedge(loser, taken, false);
						if (iWin) won = categoryName(String.valueOf(gained)); else if (taken > 0) lost = categoryName(String.valueOf(taken));
					}
					if (iWin == mine) { game.creatorWedges = winner; game.rivalWedges = loser; } else { game.rivalWedges = winner; game.creatorWedges = loser; }
				}
				startTurn(game, board, player.id);
			}
		} else {
			code = 5;
		}
		reply.append("ex%").append(code).append("#");
		// The board as this player sees it.
		boolean ended = game.status >= 3;
		boolean answering = game.status == 1 && game.turn == player.id;
		String state = ended ? "fin" : answering ? board.state : "espera";
		String rivalName = machine ? "Máquina" : players.containsKey(other) ? players.get(other).name : "?";
		reply.append("cad%").append(state).append("#t%").append(answering ? 1 : 0)
				.append("#njr%").append(clean(rivalName)).append("#idj2%").append(other)
				.append("#posj%").append(mine ? board.creatorPos : board.rivalPos)
				.append("#posr%").append(machine ? 0 : mine ? board.rivalPos : board.creatorPos)
				.append("#ptj%").append(mine ? game.creatorWedges : game.rivalWedges)
				.append("#ptr%").append(machine ? "0,0,0,0,0" : mine ? game.rivalWedges : game.creatorWedges)
				.append("#fal%").append(machine ? game.fails : 0).append("#term%").append(ended ? 1 : 0)
				.append("#gan%").append(game.winner).append("#ptg%").append(clean(won)).append("#ptq%").append(clean(lost)).append("#");
		if (answering && board.state.equals("eligecasilla")) {
			reply.append("posi%").append(board.first).append("#posd%").append(board.second).append("#");
		}
		reply.append(extra);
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
