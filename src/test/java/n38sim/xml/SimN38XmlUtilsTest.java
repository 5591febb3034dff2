/*
 * Checks the edge cases of SimN38XmlUtils: unparseable text, a null document and a file that
 * cannot be written.
 */
package n38sim.xml;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SimN38XmlUtilsTest {

	@Test
	void malformedInputGivesNoDocumentAndNoDocumentGivesAnEmptyList() {
		assertNull(SimN38XmlUtils.fncCrearDoc("<n38>"));
		assertTrue(SimN38XmlUtils.getXpathQuery(null, "//simulacionXlnets/apps/app/codApp").isEmpty());
	}

	@Test
	void failureToWriteTheFileIsRaisedAsSimN38XmlException() {
		// With no /no/existe folder the file cannot be opened, and writeXmlFile wraps that
		// IOException.
		assertThrows(SimN38XmlException.class,
				() -> SimN38XmlUtils.writeXmlFile(SimN38XmlUtils.fncCrearDoc("<n38></n38>"), "/no/existe/n38.xml"));
	}
}
