package mx.com.dorlavio.jamcomponents.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** El punto de venta recalcula el total en cada setText del importe salvo con el parametro "no". */
class JAMLabelTest {

	@Test
	void cadaSetTextAvisaConLosParametrosDeEseMomento() {
		JAMLabel lblImporte = new JAMLabel(1);
		ArrayList<Integer> lstParametros = new ArrayList<Integer>();
		lblImporte.addJAMLabelListener(e -> lstParametros.add(e.getParameters().size()));
		lblImporte.setText("10.00");
		lblImporte.setText("10.00");
		lblImporte.getParameters().put("no", "no");
		lblImporte.setText("12.00");
		lblImporte.getParameters().remove("no");
		assertEquals(java.util.List.of(0, 0, 1), lstParametros);
	}
}
