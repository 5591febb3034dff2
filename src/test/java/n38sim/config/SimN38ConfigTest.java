/*
 * Checks, on mocked requests, how SimN38ConfigUtils finds the session id and the operation mode,
 * and how SimN38Config matches a context path or an application code against the configuration
 * that preparar installs.
 */
package n38sim.config;

import static n38sim.EntornoPruebas.peticion;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import n38sim.EntornoPruebas;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SimN38ConfigTest {

	@BeforeAll
	static void preparar() throws Exception {
		EntornoPruebas.preparar();
	}

	@Test
	void sessionIdIsLookedUpInCookieParameterAttributeAndSessionInThatOrder() {
		// A blank n38UidSesion cookie counts as no id, so with no other source the lookup yields
		// null.
		HttpServletRequest request = peticion("/v55App", new Cookie("n38UidSesion", " "));
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		assertNull(SimN38ConfigUtils.obtenerIdSesionXLNets(request));

		// Each stub below adds a source that takes over from the ones before, which shows the
		// order cookie, parameter, request attribute, session attribute.
		when(session.getAttribute("XLNetsIdSesion")).thenReturn("deSesion");
		assertEquals("deSesion", SimN38ConfigUtils.obtenerIdSesionXLNets(request));
		when(request.getAttribute("XLNetsIdSesion")).thenReturn("deAtributo");
		assertEquals("deAtributo", SimN38ConfigUtils.obtenerIdSesionXLNets(request));
		when(request.getParameter("XLNetsIdSesion")).thenReturn("deParametro");
		assertEquals("deParametro", SimN38ConfigUtils.obtenerIdSesionXLNets(request));
		when(request.getCookies()).thenReturn(new Cookie[] {new Cookie("n38UidSesion", "deCookie")});
		assertEquals("deCookie", SimN38ConfigUtils.obtenerIdSesionXLNets(request));
	}

	@Test
	void operationModeComesFromItsCookieAndIsDirectWithoutIt() {
		// Without the simulacionN38modoOperacion cookie the mode is direct; the value 2 selects
		// the disk cache.
		assertEquals(SimN38ConfigConstantes.MODO_OPERACION_DIRECTA, SimN38ConfigUtils.getModoOperacion(peticion("/v55App")));
		assertEquals(SimN38ConfigConstantes.MODO_OPERACION_CACHE_DISCO,
				SimN38ConfigUtils.getModoOperacion(peticion("/v55App", new Cookie("simulacionN38modoOperacion", "2"))));
	}

	@Test
	void contextPathAndCodAppMatchTheConfigurationIgnoringCase() {
		// Context paths match ignoring case, while a shorter path such as /v55 does not match.
		assertTrue(SimN38Config.isAplicacionSimuladaPorContextPath(SimN38Config.getConfiguracionSimulacion(peticion("/V55APP"))));
		assertFalse(SimN38Config.isAplicacionSimuladaPorContextPath(SimN38Config.getConfiguracionSimulacion(peticion("/v55"))));
		// Codes match ignoring case but only whole: V5 fails.
		assertTrue(SimN38Config.isAplicacionSimuladaPorCodApp(SimN38Config.getAplicacionesSimuladas(), "v55"));
		assertFalse(SimN38Config.isAplicacionSimuladaPorCodApp(SimN38Config.getAplicacionesSimuladas(), "V5"));
	}
}
