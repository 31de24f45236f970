/*
 * Shows a modal supervisor prompt and records whether the typed password equals an expected one.
 * The caller builds it with an owner frame, then calls setStarUp with a name and the expected
 * password. Because initialize makes the dialog modal, setStarUp blocks until accept, cancel or
 * window close hides it, after which getAprovado gives the result. The panels are built lazily by
 * getters, all reached once from initialize through getJContentPane.
 */
package mx.com.dorlavio.jamsiguepyme.pymvent10;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonAceptar;
import mx.com.dorlavio.jamcomponents.jambuttons.JAMButtonCancelar;
import mx.com.dorlavio.jamcomponents.jamtouchscreen.JAMTouchKey;
import mx.com.dorlavio.jamcomponents.visual.JAMLabel;
import mx.com.dorlavio.jamsrv.JAMUtil;

public class PymVent10Supervisor extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JAMLabel lblTitulo = null;
	private JPanel pnlMain = null;
	private JPanel pnlBotones = null;
	private JAMButtonAceptar btoAcepta = null;
	private JAMButtonCancelar btoCancela = null;
	private JPanel pnlPie = null;
	/**
	 * Expected password, set by setStarUp; doEventoAcepta calls equals on it, so setStarUp must
	 * run before accepting.
	 */
	private String strPassword = null;
	private JPasswordField txtPassword = null;
	/**
	 * Outcome of the last showing: true only after a matching accept; cancel and window close
	 * reset it to false.
	 */
	private boolean logAprobado = false;
	private JPanel pnlPassword = null;
	private JAMLabel lblPassword = null;
	/**
	 * Owner frame, kept to parent the JAMTouchKey opened by double-clicking the field.
	 */
	private Frame objThisCall = null;

	public PymVent10Supervisor(Frame owner) {
		super(owner);
		objThisCall = owner;
		initialize();
	}
	
	public void setStarUp(String argNombreSupervisor,String argPasswordSupervisor) {
		try {
			strPassword = argPasswordSupervisor;
			lblTitulo.setText(argNombreSupervisor);
			// The field is prefilled and its whole text is selected below, so the first keystroke
			// replaces it rather than appending.
			txtPassword.setText("0123456780123");
			txtPassword.grabFocus();
			txtPassword.setSelectionStart(0);
			txtPassword.setSelectionEnd(new String(txtPassword.getPassword()).length());
			// Blocks here, since the dialog is modal, until one of the handlers hides it.
			this.setVisible(true);			
		} catch (Exception e){}
	}

	private void initialize() {
		// Size is set before setLocationRelativeTo, so the 511 by 200 window is what gets centred
		// on screen.
		this.setSize(511, 200);
		this.setContentPane(getJContentPane());
		this.setTitle("JAM V2.01 Supervision");
		this.setModal(true);
		this.setAlwaysOnTop(true);
		this.setLocationRelativeTo(null);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing from the title bar counts as a rejection; the dialog's default close
				// hides it, which releases the blocked setVisible call.
				logAprobado = false;
			}
		});
	}

	public boolean getAprovado() {
		return logAprobado;
	}

	private void doEventoAcepta(){
		String strPasswordReal = new String(txtPassword.getPassword());
		// Exact, case-sensitive match: an expected "1234" with "1234" typed gives true, while
		// "1234 " gives false; untouched prefilled text is compared as it stands.
		logAprobado = (strPassword.equals(strPasswordReal));
		this.setVisible(false);
		
	}
	
	private JPanel getJContentPane() {
		// Runs once; lblTitulo made here later receives the supervisor name from setStarUp.
		if (jContentPane == null) {
			lblTitulo = new JAMLabel();
			lblTitulo.setText("JLabel");
			lblTitulo.setIconInput(0);
			lblTitulo.setPreferredSize(new Dimension(100, 35));
			lblTitulo.setJamFont(new Font("Dialog", Font.BOLD, 22));
			jContentPane = new JPanel();
			jContentPane.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			jContentPane.setSize(new Dimension(474, 56));
			jContentPane.add(lblTitulo, BorderLayout.NORTH);
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	private JPanel getPnlMain() {
		if (pnlMain == null) {
			pnlMain = new JPanel();
			pnlMain.setLayout(JAMUtil.JAMBorderLayout(5,5));
			// Password row goes north and the button row south of the main panel.
			pnlMain.add(getPnlPie(), BorderLayout.SOUTH);
			pnlMain.add(getPnlPassword(), BorderLayout.NORTH);
		}
		return pnlMain;
	}

	private JPanel getPnlBotones() {
		if (pnlBotones == null) {
			pnlBotones = new JPanel();
			pnlBotones.setLayout(JAMUtil.JAMBorderLayout(7, 5));
			pnlBotones.setPreferredSize(new Dimension(280,50));
			// Accept fills the centre and cancel sits to its west, within a strip docked east in
			// the footer.
			pnlBotones.add(getBtoAcepta(), BorderLayout.CENTER);
			pnlBotones.add(getBtoCancela(), BorderLayout.WEST);
		}
		return pnlBotones;
	}

	private JAMButtonAceptar getBtoAcepta() {
		if (btoAcepta == null) {
			btoAcepta = new JAMButtonAceptar();
			btoAcepta.setPreferredSize(new Dimension(140, 50));
			btoAcepta.setFont(new Font("Dialog", Font.BOLD, 18));
			btoAcepta.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doEventoAcepta();
				}
			});
		}
		return btoAcepta;
	}

	private JAMButtonCancelar getBtoCancela() {
		if (btoCancela == null) {
			btoCancela = new JAMButtonCancelar();
			btoCancela.setPreferredSize(new Dimension(140, 50));
			btoCancela.setFont(new Font("Dialog", Font.BOLD, 18));
			btoCancela.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel clears approval before hiding, so a true result from an earlier
					// showing is not reported.
					logAprobado = false;
					setVisible(false);
				}
			});
		}
		return btoCancela;
	}

	private JPanel getPnlPie() {
		if (pnlPie == null) {
			pnlPie = new JPanel();
			pnlPie.setLayout(JAMUtil.JAMBorderLayout(5, 5));
			pnlPie.setPreferredSize(new Dimension(100,50));
			pnlPie.add(getPnlBotones(), BorderLayout.EAST);
		}
		return pnlPie;
	}

	private JPasswordField getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new JPasswordField();
			txtPassword.setText("password");
			txtPassword.setHorizontalAlignment(JPasswordField.CENTER);
			txtPassword.setFont(new Font("Dialog", Font.BOLD, 22));
			txtPassword.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter behaves like the accept button, comparing and hiding the dialog.
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						doEventoAcepta();
					}
				}
			});
			txtPassword.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Only a double click creates a JAMTouchKey, handing it the owner frame and
					// this field; single clicks do nothing here.
					if (e.getClickCount() == 2){
						JAMTouchKey objTeclado = new JAMTouchKey(objThisCall);
						objTeclado.setViewTouchKey(txtPassword);
					}
				}
			});
		}
		return txtPassword;
	}

	private JPanel getPnlPassword() {
		if (pnlPassword == null) {
			lblPassword = new JAMLabel();
			lblPassword.setText("Ingrese Su Contrasena :");
			lblPassword.setJamFont(new Font("Dialog", Font.BOLD, 22));
			lblPassword.setIconInput(1);
			lblPassword.setPreferredSize(new Dimension(300,45));
			pnlPassword = new JPanel();
			pnlPassword.setLayout(JAMUtil.JAMBorderLayout(5,5));
			pnlPassword.setPreferredSize(new Dimension(100, 45));
			pnlPassword.add(lblPassword, BorderLayout.WEST);
			// The field takes the centre so it widens with the dialog, while the label keeps its
			// 300 pixel width on the west.
			pnlPassword.add(getTxtPassword(), BorderLayout.CENTER);
		}
		return pnlPassword;
	}
}
