/*
 * STAND-IN for the XLNetS sign-in and authorisation service (the n38a servlets that SimN38Net
 * calls). It is not that service: it echoes each request back as an n38 document, so that the
 * library can run on this machine. It also serves as the HTTP proxy of operation mode 1, since it
 * accepts request lines with an absolute URI.
 *
 * Run: java stubs/n38backend/N38BackendStandIn.java [port]   (127.0.0.1, port 80 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class N38BackendStandIn {

	/** Idioma del usuario simulado */
	private static final String IDIOMA_USUARIO = "es";

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/n38a/", N38BackendStandIn::responder);
		server.start();
		System.out.println("N38BackendStandIn escuchando en 127.0.0.1:" + puerto);
	}

	private static void responder(HttpExchange exchange) throws IOException {
		String servlet = exchange.getRequestURI().getPath().substring("/n38a/".length());
		Map<String, String> parametros = new LinkedHashMap<>();
		leerPares(exchange.getRequestURI().getRawQuery(), "&", parametros);
		if ("POST".equals(exchange.getRequestMethod())) {
			leerPares(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&", parametros);
		}
		Map<String, String> cookies = new LinkedHashMap<>();
		leerPares(exchange.getRequestHeaders().getFirst("Cookie"), ";", cookies);
		String sesion = cookies.get("n38UidSesion");
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " n38UidSesion=" + sesion);

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		boolean login = servlet.startsWith("N38servletLoginAplicacion");
		if (login ? isBlank(parametros.get("APLICACION")) : isBlank(sesion)) {
			xml.append("<error>").append(login ? "Falta APLICACION" : "Sesion no valida").append("</error>");
		} else {
			xml.append("<n38><elementos><elemento>");
			parametros.forEach((nombre, valor) -> parametro(xml, nombre, valor));
			cookies.forEach((nombre, valor) -> parametro(xml, nombre, valor));
			if (servlet.startsWith("N38servletSesionAPISesion")) {
				parametro(xml, "n38idioma", IDIOMA_USUARIO);
			}
			xml.append("</elemento></elementos></n38>");
		}
		byte[] cuerpo = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(cuerpo);
		}
	}

	/** Reads name=value pairs, URL-decoded, into the map; a name already read keeps its value. */
	private static void leerPares(String texto, String separador, Map<String, String> pares) {
		if (texto == null) {
			return;
		}
		for (String par : texto.split(separador)) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				pares.putIfAbsent(decodificar(par.substring(0, igual).trim()), decodificar(par.substring(igual + 1).trim()));
			}
		}
	}

	private static String decodificar(String texto) {
		try {
			return URLDecoder.decode(texto, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return texto;
		}
	}

	private static void parametro(StringBuilder xml, String nombre, String valor) {
		xml.append("<parametro id=\"").append(escapar(nombre.toLowerCase())).append("\"><valor>")
			.append(escapar(valor)).append("</valor></parametro>");
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static boolean isBlank(String texto) {
		return texto == null || texto.isBlank();
	}
}
