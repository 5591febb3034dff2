/*
 * Exercises N38API, built from a session id, a session document or a mocked request, against the
 * local echo service started in preparar, whose printed request lines collect in servicio. The
 * service copies the session cookie into each answer as n38uidsesion, which tells its answers
 * apart from documents read out of files, and contar counts request lines to show how often the
 * service was reached.
 */
package n38c.exe;

import static n38sim.EntornoPruebas.contar;
import static n38sim.EntornoPruebas.peticion;
import static n38sim.EntornoPruebas.valor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import n38sim.EntornoPruebas;
import n38sim.cache.SimN38Cache;
import n38sim.cache.SimN38CacheException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class N38APITest {

	private static List<String> servicio;

	@BeforeAll
	static void preparar() throws Exception {
		servicio = EntornoPruebas.preparar();
	}

	/**
	 * A /v55App request whose cookies carry the session id and the operation mode, used here as
	 * "0", "1" or "2".
	 */
	private static N38API simulada(String idSesion, String modo) {
		return new N38API(peticion("/v55App", new Cookie("n38UidSesion", idSesion), new Cookie("simulacionN38modoOperacion", modo)));
	}

	@Test
	void builtFromASessionIdReadsFilesAndAsksTheServiceForSessionParameters() throws Exception {
		N38API api = new N38API("sesionFicheros");

		Document sesion = api.n38ItemSesion();
		assertEquals("es", valor(sesion, "n38idioma"));
		// No n38uidsesion, so this session document was read from a file rather than echoed by the
		// service.
		assertNull(valor(sesion, "n38uidsesion"));
		assertArrayEquals(new String[] {"es"}, api.n38ItemSesion("n38idioma"));
		// The calls above made exactly one session servlet request for this id.
		assertEquals(1, contar(servicio, "N38servletSesionAPISesion", "n38UidSesion=sesionFicheros"));
		assertEquals("V55-IN-0008", valor(api.n38ItemSeguridad("V55-IN-0008"), "n38uidobjseguridad"));
		assertEquals("sesionFicheros", valor(api.n38ItemPuestoGrupos("P1"), "n38uidsesion"));
		assertEquals("E001", valor(api.n38ItemObtenerPuestos("n38uidpuesto=V55CADM"), "n38coedificio"));
		// An item with no file behind it gives a document whose aviso parameter reports that.
		assertEquals("No se ha podido recuperar el fichero solicitado", valor(api.n38ItemSeguridad("SIN-FICHERO"), "aviso"));
	}

	@Test
	void builtFromASessionDocumentReadsTheSessionFileAndAsksTheServiceWithItsSessionId() throws Exception {
		assertEquals("es", valor(new N38API(new N38API("otra").n38ItemSesion()).n38ItemSesion(), "n38idioma"));
		N38API api = new N38API(simulada("sesionDocumento", "0").n38ItemSesion());

		// The echoed id is the one taken from the session document passed in.
		assertEquals("sesionDocumento", valor(api.n38ItemGrupoPuestos("P1"), "n38uidsesion"));
	}

	@Test
	void readsTheOrganisationFileOfTheEntryUid() throws Exception {
		N38Estructura organizacion = new N38Estructura();
		organizacion.setUidEntrada("U001");

		assertEquals("U001", valor(new N38API("sesionFicheros").n38ItemOrganizacion(organizacion), "n38uidorganizacion"));
	}

	@Test
	void simulatedApplicationAsksTheServiceForEveryItemAndCachesTheAnswers() throws Exception {
		N38API api = simulada("sesionSimulada", "0");
		// Each key names the item and is also the cache region and file prefix checked below;
		// LinkedHashMap keeps the order of the puts.
		Map<String, Function<String, Document>> items = new LinkedHashMap<>();
		items.put("itemSeguridad", api::n38ItemSeguridad);
		items.put("grupoPuestos", api::n38ItemGrupoPuestos);
		items.put("puestoGrupos", api::n38ItemPuestoGrupos);
		items.put("obtenerPuestos", api::n38ItemObtenerPuestos);
		items.put("obtenerPersonas", api::n38ItemObtenerPersonas);
		items.put("obtenerAutorizacion", api::n38ItemObtenerAutorizacion);

		assertEquals("sesionSimulada", valor(api.n38ItemSesion(), "n38uidsesion"));
		assertArrayEquals(new String[] {"es"}, api.n38ItemSesion("n38idioma"));
		for (Map.Entry<String, Function<String, Document>> item : items.entrySet()) {
			Document respuesta = item.getValue().apply("P1");
			assertEquals("sesionSimulada", valor(respuesta, "n38uidsesion"), item.getKey());
			assertTrue(respuesta.getDocumentElement().getTextContent().contains("P1"), item.getKey());
			// Each answer is held in memory under its item name, with the session id plus the
			// argument as key, and is written to disk under that name.
			assertTrue(SimN38Cache.getInstance().get(item.getKey(), "sesionSimuladaP1") != null, item.getKey());
			assertTrue(Files.exists(EntornoPruebas.CACHE.resolve(item.getKey() + "sesionSimuladaP1.xml")), item.getKey());
		}
		assertEquals(1, contar(servicio, "N38servletSesionAPISesion", "n38UidSesion=sesionSimulada"));
	}

	@Test
	void applicationNotListedReadsFilesAndAnswersTheErrorDocumentToALogon() throws Exception {
		// /otraApp is not a context path the configuration lists.
		HttpServletRequest request = peticion("/otraApp", new Cookie("n38UidSesion", "sesionNoSimulada"));
		N38API api = new N38API(request);

		assertEquals("es", valor(api.n38ItemSesion(), "n38idioma"));
		assertEquals("V55-IN-0007", valor(api.n38ItemSeguridad("V55-IN-0007"), "n38uidobjseguridad"));
		assertEquals("E001", valor(api.n38ItemObtenerPuestos("n38uidpuesto=V55CADM"), "n38coedificio"));
		assertEquals("No se ha podido recuperar el fichero solicitado", valor(api.n38ItemObtenerPersonas("X"), "aviso"));
		assertEquals("No se ha podido recuperar el fichero solicitado", valor(api.n38ItemObtenerAutorizacion("X"), "aviso"));
		// Once the request has a logon parameter, even an empty one, the session lookup returns
		// the error document.
		when(request.getParameter("logon")).thenReturn("");
		assertEquals("Sesion no valida", valor(api.n38ItemSesion(), "error"));
		assertEquals(0, contar(servicio, "sesionNoSimulada"));
	}

	@Test
	void diskCacheModeAnswersWhatModeZeroStoredWithoutCallingTheService() throws Exception {
		// The nanoTime suffix gives an id that no earlier run cached, so mode 0 reaches the
		// service once.
		String idSesion = "sesionDisco" + System.nanoTime();
		Document guardado = simulada(idSesion, "0").n38ItemSeguridad("V55-IN-0008");
		N38API disco = simulada(idSesion, "2");

		assertEquals(valor(guardado, "objseguridad"), valor(disco.n38ItemSeguridad("V55-IN-0008"), "objseguridad"));
		assertEquals(1, contar(servicio, "n38UidSesion=" + idSesion));
		// Mode 2 raises SimN38CacheException for a key never stored, and for one with ../ segments
		// that as a file name would resolve outside the cache folder.
		assertThrows(SimN38CacheException.class, () -> disco.n38ItemSeguridad("V55-IN-0007"));
		assertThrows(SimN38CacheException.class, () -> disco.n38ItemSeguridad("/../../sesionUsuario"));
	}

	@Test
	void proxyModeReachesTheServiceThroughTheConfiguredProxy() throws Exception {
		// A second echo service on the n38.proxyPort port acts as the HTTP proxy of mode 1.
		List<String> proxy = EntornoPruebas.arrancar(Integer.parseInt(System.getProperty("n38.proxyPort")));

		assertEquals("sesionProxy", valor(simulada("sesionProxy", "1").n38ItemSesion(), "n38uidsesion"));
		// Through a proxy the request line carries the absolute URI of the session servlet.
		assertEquals(1, contar(proxy, "GET http://n38-backend.example/n38a/N38servletSesionAPISesion.servPru", "n38UidSesion=sesionProxy"));
	}
}
