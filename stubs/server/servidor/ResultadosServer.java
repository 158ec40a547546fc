/*
 * Stand-in for the results server behind R.string.url_sincronizar, which can't be had here: a
 * small HTTP server on 127.0.0.1 that reads its contests from a data file (one a line:
 * id_concurso|id_tipo_loteria|nro_concurso|data_sorteio|data_prox_sorteio|n1;n2;...;n20).
 * GET /lotomania/resultados/<N> answers {"body": [...]} with every contest whose nro_concurso is
 * greater than N, oldest first, or {"body": null} when there is none.
 *
 * Run: java stubs/server/servidor/ResultadosServer.java stubs/server/resultados.txt 8089
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ResultadosServer {
	public static final String CAMINHO = "/lotomania/resultados/";

	private final HttpServer server;
	private final Path arquivo;

	public ResultadosServer(String arquivo, int porta) throws IOException {
		this.arquivo = Paths.get(arquivo);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext(CAMINHO, this::responder);
		server.start();
	}

	public void parar() {
		server.stop(0);
	}

	private void responder(HttpExchange exchange) throws IOException {
		int status = 200;
		String resposta;
		try {
			int ultimoConcurso = Integer.parseInt(exchange.getRequestURI().getPath().substring(CAMINHO.length()));
			resposta = "{\"body\": " + concursosApos(ultimoConcurso) + "}";
		} catch (NumberFormatException e) {
			status = 400;
			resposta = "{\"erro\": \"numero de concurso invalido\"}";
		}
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	/**
	 * The JSON array of the contests after the given number, or "null" when there is none.
	 */
	private String concursosApos(int ultimoConcurso) throws IOException {
		List<String[]> novos = new ArrayList<>();
		for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
			String[] campos = linha.trim().split("\\|");
			if (campos.length == 6 && Integer.parseInt(campos[2]) > ultimoConcurso) {
				novos.add(campos);
			}
		}
		if (novos.isEmpty()) {
			return "null";
		}
		novos.sort(Comparator.comparingInt(c -> Integer.parseInt(c[2])));
		StringBuilder json = new StringBuilder("[");
		for (String[] c : novos) {
			if (json.length() > 1) {
				json.append(", ");
			}
			json.append("{\"id_concurso\": ").append(Integer.parseInt(c[0]))
					.append(", \"id_tipo_loteria\": ").append(Integer.parseInt(c[1]))
					.append(", \"nro_concurso\": ").append(Integer.parseInt(c[2]))
					.append(", \"data_sorteio\": \"").append(c[3])
					.append("\", \"data_prox_sorteio\": \"").append(c[4])
					.append("\", \"nros_sorteados\": \"").append(c[5]).append("\"}");
		}
		return json.append("]").toString();
	}

	public static void main(String[] args) throws IOException {
		String arquivo = args.length > 0 ? args[0] : "stubs/server/resultados.txt";
		int porta = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		new ResultadosServer(arquivo, porta);
		System.out.println("Servidor de resultados em http://127.0.0.1:" + porta + CAMINHO);
	}
}
