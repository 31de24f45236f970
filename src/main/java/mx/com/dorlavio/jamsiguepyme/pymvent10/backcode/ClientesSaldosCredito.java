package mx.com.dorlavio.jamsiguepyme.pymvent10.backcode;

import mx.com.dorlavio.jamcomponents.visual.JAMInputNumber;
import mx.com.dorlavio.jamdb.JAMClienteDB;
import mx.com.dorlavio.jamsrv.JAMRowSet;
import mx.com.dorlavio.jamsrv.JAMUtil;

/**
 * Holds one client's account totals row; every getter returns null when the row is missing or a
 * column cannot be read.
 */
public class ClientesSaldosCredito {

	private JAMRowSet rstSaldos		= null;
	private int intIdCliente 		= -1;
	private JAMInputNumber txtNumTmp= new JAMInputNumber(12, JAMInputNumber.JAMDBL);
	private boolean logSiConPuntos	= false;
	private double dblEntrada		= 0.0d;
	private double dblSalida		= 0.0d;

	
	/**
	 * Constructor de la clase
	 */
	public ClientesSaldosCredito(){
		// Leaves the row set null, so every getter on an instance built this way returns null.
		;
	}
	
	
	/**
	 * Constructor de la clase
	 */
	public ClientesSaldosCredito(int argIdCliente, boolean logPuntos){
		this.intIdCliente 	= argIdCliente;
		this.logSiConPuntos = logPuntos;
		// The totals are loaded once, here; later database changes are not seen unless a new
		// instance is built.
		this.getDatos();
	}

	
	/**
	 * Obtengo los datos de las cuentas del cliente
	 */
	private void getDatos(){
		try{
			String arrSql[] = new String[1];
			arrSql[0] = "Select * FROM PRD_PYMVENT35_TOT_SALDOS("+this.intIdCliente+")";
			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
			this.rstSaldos = arrRst[0];
			// The getters read only this first row; if the query fails, the message is printed and
			// the getters return null.
			this.rstSaldos.first();
		}catch(Exception eg){
			System.out.println(eg.getMessage());
		}
	}
	

	/**
	 * Regresar todos los tickets a credito 
	 * @return
	 */
	public JAMRowSet getTicketsACredito(){
		try{
			String arrSql[] = new String[1];
			arrSql[0] = "select * from GRID_PYMVENT36 WHERE rela_pymvent24 = "+this.intIdCliente;
			JAMRowSet[] arrRst = JAMClienteDB.getRowSets(arrSql);
			return arrRst[0];
		}catch(Exception eg){
			System.out.println(eg.getMessage());
			return null;
		}
	}

	
	/**
	 * Regresamos el total de ventas
	 * @return
	 */
	public Double getVentas(){
		try{
			// Adds the pending sale set by setSalidaEfectivo, e.g. TOTAL_VENTAS 1000 plus 200
			// gives 1200.
			return new Double(this.rstSaldos.getDouble("TOTAL_VENTAS")+this.dblSalida);
		}catch(Exception eg){
			return null;
		}
	}

	
	/**
	 * Regresamos el total de los pagos
	 * @return
	 */
	public Double getPagos(){
		try{
			// Adds the pending cash set by setEntradaEfectivo, e.g. TOTAL_PAGOS 400 plus 100 gives
			// 500.
			return new Double(this.rstSaldos.getDouble("TOTAL_PAGOS")+this.dblEntrada);
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos el total de las cuentas del cliente
	 * @return
	 */
	public Double getSaldos(){
		try{
			// Positive means the client owes, negative means a balance in favor, e.g. 1200 minus
			// 500 gives 700.
			return new Double(getVentas()-getPagos());
		}catch(Exception eg){
			return null;
		}
	}


	/**
	 * Obtenemos el saldo de los vales de devolucion
	 * @return
	 */
	public Double getSaldoValesDevolucion(){
		try{
			return new Double(this.rstSaldos.getDouble("VALES_DEVOLUCION"));
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos el saldo incluyendo un importe de ventas adicional
	 * @return
	 */
	public Double getSaldos(double dblImporteVentas){
		try{
			return new Double(getVentas()+dblImporteVentas-getPagos());
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos la cuenta total con el acuerdo de credito
	 * @return
	 */
	public Double getSaldosConAcuerdo(){
		try{
			// With a limit of 5000, a balance of 700 leaves 4300 and a balance of -300 leaves
			// 5300.
			if( getSaldos() > 0 ){
				return (getAcuerdoCredito() - getSaldos()); 
			}else{
				return (getAcuerdoCredito() + (getSaldos()*-1)); 
			}
		}catch(Exception eg){
			return null;
		}
	}


	/**
	 * Regresamos los puntos de ventas
	 * @return Double
	 */
	public Double getVentasPuntos(){
		try{
			return new Double(this.rstSaldos.getDouble("PUNTOS_VENTAS"));
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos los puntos de los pagos
	 * @return Double
	 */
	public Double getPagosPuntos(){
		try{
			return new Double(this.rstSaldos.getDouble("PUNTOS_PAGOS"));
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos el saldo de los puntos
	 * @return Double
	 */
	public Double getSaldosPuntos(){
		try{
			return new Double(getVentasPuntos()+getPagosPuntos());
		}catch(Exception eg){
			return null;
		}
	}
	
	
	/**
	 * Regresamos el monto del credito
	 * @return
	 */
	public Double getAcuerdoCredito(){
		try{
			return new Double(this.rstSaldos.getDouble("pymvent24_credito"));
		}catch(Exception eg){
			return null;
		}
	}
	

	/**
	 * Obtenemos el nombre del cliente
	 * @return
	 */
	public String getCliente(){
		try{
			return this.rstSaldos.getString("PYMVENT24_CLIENTE");
		}catch(Exception eg){
			return null;
		}
	}


	/**
	 * Asignar las entradas de efectivo que incluye abonos/anticipos/pork
	 * @param argEntradas
	 */
	public void setEntradaEfectivo(double argEntradas){
		this.dblEntrada = argEntradas;
	}


	/**
	 * Asignar la salida de efectivo que ha sido la venta
	 * @param argSalida
	 */
	public void setSalidaEfectivo(double argSalida){
		this.dblSalida = argSalida;
	}
	
	
	/**
	 * Armamos el mensaje con el estado de cuenta del cliente
	 * @return String
	 */
	public String getMensaje(){
		String strReto = "";
		
		// One formatter is reused for every amount, so each setNumber must come right before the
		// read it feeds.
		this.txtNumTmp.setNumber(this.getVentas(), 2);
		strReto += "CUENTA CORRIENTE"+JAMUtil.getCrlf();
		strReto += JAMUtil.getCrlf();
		strReto += "Total de Ventas : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
		
		this.txtNumTmp.setNumber(this.getPagos(), 2);
		strReto += "Total de pagos : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
		
		strReto += JAMUtil.getCrlf();
		
		this.txtNumTmp.setNumber(this.getSaldos(), 2);
		// Tests the value held by the formatter; a negative balance is flipped and shown as in
		// favor, so -300 prints as 300.
		if( this.txtNumTmp.getNumber() == 0 ){
			strReto += "sin saldo"+JAMUtil.getCrlf()+JAMUtil.getCrlf();
		}else{
			if( this.txtNumTmp.getNumber() > 0 ){
				strReto += "Saldo  : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
			}else{
				this.txtNumTmp.setNumber(this.txtNumTmp.getNumber()*-1, 2);
				strReto += "Saldo a favor  : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
			}
		}
		
		this.txtNumTmp.setNumber(this.getAcuerdoCredito(), 2);
		strReto += "Limite de Credito  : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
		
		this.txtNumTmp.setNumber(this.getSaldosConAcuerdo(), 2);
		strReto += "Credito Disponible  : "+this.txtNumTmp.getNumberPesos()+JAMUtil.getCrlf();
		
		// Points are shown only when the constructor got logPuntos true.
		if( this.logSiConPuntos ){
			this.txtNumTmp.setNumber(this.getSaldosPuntos(), 2);
			strReto += "Puntos  : "+this.txtNumTmp.getNumberStr()+JAMUtil.getCrlf();
		}
		
		// The returns-voucher line is the last one and has no trailing line break.
		if( this.getSaldoValesDevolucion() != 0 ){
			this.txtNumTmp.setNumber(this.getSaldoValesDevolucion(), 2);
			strReto += "Saldo Vales Devolucion : "+this.txtNumTmp.getNumberPesos();
		}
		
		return strReto;
	}
}
