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
		} else if (service.equals("tablero.php")) {
			board(request, reply);
		} else if (service.equals("invitacion_nueva.php") && action.equals("invitar")) {
			inviteAgain(request, reply);
		} else if (service.equals("jugador_nuevo.php") && action.equals("nuevojugador")) {
			newPlayer(request, reply);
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

	// ----- The board (tablero.php) and the rematch (invitacion_nueva.php) -----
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
	private boolean maintenance = false;

	// While on, every board reply says the server is in maintenance ("mnt%true") and does nothing.
	public synchronized void setMaintenance(boolean on) {
		maintenance = on;
	}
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
			if (!right && machine) game.k++;
			if (machine && game.k >= 20) {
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
				if (machine) game.k += board.challenge.size() - hits;
				if (hits >= 4) {
					game.status = 3;
					game.winner = player.id;
					extra.append("resj%gana#");
				} else {
					extra.append("resj%pierde#");
					if (machine && game.k >= 20) {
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
				.append("#fal%").append(machine ? game.k : 0).append("#term%").append(ended ? 1 : 0)
				.append("#gan%").append(game.winner).append("#ptg%").append(clean(won)).append("#ptq%").append(clean(lost)).append("#");
		if (answering && board.state.equals("eligecasilla")) {
			reply.append("posi%").append(board.first).append("#posd%").append(board.second).append("#");
		}
		reply.append(extra);
	}

	// invitar: a new invitation (status 2) from the player to the rival "ir"; code 2 for no such rival.
	private void inviteAgain(Map<String, String> request, StringBuilder reply) {
		Player player = authenticate(request);
		Player rival = null;
		try {
			rival = players.get(Long.valueOf(request.get("ir")));
		} catch (NumberFormatException e) {
			rival = null;
		}
		if (player == null) {
			reply.append("ex%1#");
			return;
		}
		if (rival == null || rival.id == player.id) {
			reply.append("ex%2#");
			return;
		}
		Game game = new Game();
		game.id = games.isEmpty() ? 1 : ((TreeMap<Long, Game>) games).lastKey() + 1;
		game.creator = player.id;
		game.rival = rival.id;
		game.status = 2;
		game.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		game.creatorWedges = "0,0,0,0,0";
		game.rivalWedges = "0,0,0,0,0";
		game.turn = player.id;
		game.unreadBy = rival.id;
		games.put(game.id, game);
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
