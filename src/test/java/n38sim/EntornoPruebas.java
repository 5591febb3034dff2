package n38sim;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Test environment: the XLNetS service stand-in (stubs/n38backend), the disk cache folder and the
 * simulation configuration installed under /serapp, as the library expects them.
 */
public final class EntornoPruebas {

	/**
	 * Absolute paths the library expects, so the tests need write access under /serapp.
	 */
	public static final Path CACHE = Paths.get("/serapp/datos/n38/cache");

	private static final Map<Integer, List<String>> SALIDAS = new HashMap<>();

	private static final Map<Integer, Process> PROCESOS = new HashMap<>();

	private EntornoPruebas() {}

	/** Creates the cache folder, installs the sample configuration and starts the stand-in on port 80. */
	public static List<String> preparar() throws IOException {
		Files.createDirectories(CACHE);
		Path config = Paths.get("/serapp/j2se/xlnets/config/simulacionXlnets.xml");
		Files.createDirectories(config.getParent());
		// Replaced on every run, so the sample configuration always wins over an older copy.
		Files.copy(Paths.get("src/main/config/simulacionXlnets.xml"), config, StandardCopyOption.REPLACE_EXISTING);
		return arrancar(80);
	}

	/** Starts the stand-in on the port unless it runs already, and returns the lines it prints. */
	public static synchronized List<String> arrancar(int puerto) throws IOException {
		// The output list outlives stops and restarts, so counts accumulate per port. It is a
		// copy-on-write list because the reader thread adds lines while tests stream over it.
		List<String> salida = SALIDAS.computeIfAbsent(puerto, p -> new CopyOnWriteArrayList<>());
		// One process per port per JVM; later calls only return the list.
		if (!PROCESOS.containsKey(puerto)) {
			Process proceso = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"stubs/n38backend/N38BackendStandIn.java", String.valueOf(puerto)).redirectErrorStream(true).start();
			// The process is destroyed when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(proceso::destroy));
			BufferedReader lector = new BufferedReader(new InputStreamReader(proceso.getInputStream()));
			String primera = lector.readLine();
			if (primera == null || !primera.contains("escuchando")) {
				throw new IllegalStateException("The stand-in did not start on port " + puerto + ": " + primera);
			}
			// A daemon thread, so it never keeps the JVM alive.
			Thread lectura = new Thread(() -> lector.lines().forEach(salida::add));
			lectura.setDaemon(true);
			lectura.start();
			PROCESOS.put(puerto, proceso);
		}
		return salida;
	}

	/** Stops the stand-in on the port, so that requests to it fail until it is started again. */
	public static synchronized void parar(int puerto) throws InterruptedException {
		// The port must have been started by arrancar, otherwise this throws NullPointerException.
		Process proceso = PROCESOS.remove(puerto);
		proceso.destroy();
		proceso.waitFor();
	}

	/** Counts the request lines that hold every text, once the stand-in has had time to print them. */
	public static long contar(List<String> salida, String... textos) throws InterruptedException {
		// Gives the reader thread 300 ms to collect the lines; a line printed later is not
		// counted.
		Thread.sleep(300);
		return salida.stream().filter(linea -> Arrays.stream(textos).allMatch(linea::contains)).count();
	}

	/** A request of the web application at that context path, carrying those cookies. */
	public static HttpServletRequest peticion(String contextPath, Cookie... cookies) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getContextPath()).thenReturn(contextPath);
		when(request.getCookies()).thenReturn(cookies);
		return request;
	}

	/** The value of the parametro with that id in an n38 document, or null. */
	public static String valor(Document doc, String id) throws TransformerException {
		// The id is placed in the expression unescaped, so it must not contain a single quote.
		Node nodo = XPathAPI.selectSingleNode(doc, "/n38/elementos/elemento/parametro[@id='" + id + "']/valor");
		return nodo == null ? null : nodo.getTextContent();
	}
}
