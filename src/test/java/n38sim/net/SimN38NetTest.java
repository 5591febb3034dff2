/*
 * Checks SimN38Net and SimN38NetUtils against the local echo service: login tokens kept per
 * application, a failed login tried again, proxy properties cleared after a failed proxied call,
 * the caches emptied by destruirCacheXLNets, and an answer without an n38 root replaced. LOGIN is
 * the line prefix the service prints for each login POST.
 */
package n38sim.net;

import static n38sim.EntornoPruebas.contar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import n38sim.EntornoPruebas;
import n38sim.cache.SimN38Cache;
import n38sim.xlnets.SimN38XlnetsService;
import n38sim.xlnets.SimN38XlnetsSesionBean;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class SimN38NetTest {

	private static final String LOGIN = "POST /n38a/N38servletLoginAplicacion";

	private static List<String> servicio;

	@BeforeAll
	static void preparar() throws Exception {
		servicio = EntornoPruebas.preparar();
	}

	@Test
	void tokenIsThePostedLoginAnswerKeptPerApplication() throws Exception {
		// servicio is shared with earlier tests, so login counts are taken relative to this
		// snapshot.
		long antes = contar(servicio, LOGIN);
		String token = SimN38Net.getTokenAplicacion("T01");

		assertTrue(token.contains("<parametro id=\"aplicacion\"><valor>T01</valor></parametro>"), token);
		assertEquals(token, SimN38Net.getTokenAplicacion("T01"));
		// Two calls, one login POST: the second call reuses the kept token.
		assertEquals(antes + 1, contar(servicio, LOGIN));
	}

	@Test
	void failedLoginIsTriedAgainOnTheNextCall() throws Exception {
		// With the service stopped the login yields null; the finally block restarts it for the
		// tests that follow.
		EntornoPruebas.parar(80);
		try {
			assertNull(SimN38Net.getTokenAplicacion("T03"));
		} finally {
			EntornoPruebas.arrancar(80);
		}

		// The failed result was not kept, so this call logs in again.
		assertTrue(SimN38Net.getTokenAplicacion("T03").contains("<valor>T03</valor>"));
	}

	@Test
	void proxyPropertiesAreRestoredWhenTheProxiedConnectionFails() throws Exception {
		String proxyPort = System.getProperty("n38.proxyPort");
		EntornoPruebas.arrancar(Integer.parseInt(proxyPort));

		// The proxy answers the first request; the connection that follows goes straight to the
		// loopback address, where nothing listens on port 1.
		assertThrows(SimN38NetException.class,
				() -> SimN38NetUtils.getInstance().realizarPeticionURL("http://127.0.0.1:1/n38a/x", new HashMap(), "127.0.0.1", proxyPort));
		// Both proxy properties end as empty strings, not as the proxy's host and port.
		assertEquals("", System.getProperty("http.proxyHost"));
		assertEquals("", System.getProperty("http.proxyPort"));
	}

	@Test
	void destroyingTheCacheMakesTheNextCallAskTheServiceAgain() throws Exception {
		SimN38XlnetsService servicioXlnets = new SimN38XlnetsService();
		servicioXlnets.n38ItemSesion("sesionDestruir");
		SimN38Net.getTokenAplicacion("T02");
		assertNotNull(SimN38Cache.getInstance().get("xmlSesion", "sesionDestruir"));
		long antes = contar(servicio, LOGIN);

		SimN38Net.destruirCacheXLNets();

		assertNull(SimN38Cache.getInstance().get("xmlSesion", "sesionDestruir"));
		servicioXlnets.n38ItemSesion("sesionDestruir");
		SimN38Net.getTokenAplicacion("T02");
		// After destruirCacheXLNets both the session and the token were fetched from the service
		// again.
		assertEquals(2, contar(servicio, "n38UidSesion=sesionDestruir"));
		assertEquals(antes + 1, contar(servicio, LOGIN));
	}

	@Test
	void answerWithoutAnN38RootIsReplacedByAnEmptyN38Document() {
		// An empty session id makes the service answer with an error root, which comes back as an
		// empty n38 root.
		Document xml = SimN38Net.getInstance(0).getXMLSesion(SimN38XlnetsSesionBean.getInstance(""));

		assertEquals("n38", xml.getDocumentElement().getNodeName());
		assertEquals(0, xml.getDocumentElement().getChildNodes().getLength());
	}
}
