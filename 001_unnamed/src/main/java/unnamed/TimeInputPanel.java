/*
 * Swing panel that edits a duration in three text fields, for minutes, seconds and milliseconds,
 * with a separator label between each pair. getValue joins the field texts with the same
 * separators and leaves parsing to ErrorLog.parseTime. setValue works the other way, splitting a
 * number of seconds into padded field texts. The public field references are set once in the
 * constructor.
 */
package unnamed;

public final class TimeInputPanel extends javax.swing.JPanel {
    public TimeInputPanel() {
        // X_AXIS lays the children out in add order: minutes, separator, seconds, separator,
        // milliseconds.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

        // Column counts 2, 2 and 3 set preferred widths for two-digit minutes and seconds and
        // three-digit milliseconds.
        minutesField = new javax.swing.JTextField(2);
        minutesField.setText(new LongStringDecoder(new long[] { -3016316430586813669L, 3706325844996737284L }).toString());
        javax.swing.JLabel leftColonLabel = new javax.swing.JLabel(new LongStringDecoder(new long[] { 5984562303412223216L, -6356195242742414701L }).toString());
        leftColonLabel.setBackground(java.awt.Color.white);
        secondsField = new javax.swing.JTextField(2);
        secondsField.setText(new LongStringDecoder(new long[] { -3016316430586813669L, 3706325844996737284L }).toString());
        javax.swing.JLabel rightColonLabel = new javax.swing.JLabel(new LongStringDecoder(new long[] { -8884101548808006826L, -6998803638924686367L }).toString());
        rightColonLabel.setBackground(java.awt.Color.white);
        millisField = new javax.swing.JTextField(3);
        millisField.setText(new LongStringDecoder(new long[] { -4495622828988618356L, -1755188210315617796L }).toString());
        
        add(minutesField);
        add(leftColonLabel);
        add(secondsField);
        add(rightColonLabel);
        add(millisField);
    }
    
    public final double getValue() {
        // The three fields are joined with the same separators shown between them, and
        // ErrorLog.parseTime reads the result.
        return ErrorLog.parseTime(minutesField.getText() + new LongStringDecoder(new long[] { 5984562303412223216L, -6356195242742414701L }).toString() + secondsField.getText() +  new LongStringDecoder(new long[] { -8884101548808006826L, -6998803638924686367L }).toString() + millisField.getText());
    }
    
    public final void setValue(double val) {
        boolean isNegative = false;
        double totalSeconds;

        // The sign is stripped here and shown only as a prefix on the minutes field; the seconds
        // and milliseconds fields always get the magnitude.
        if (val < 0.0) {
            isNegative = true;
            val = -val;
        }
        
        totalSeconds = ErrorLog.roundTo(val, 3);
        
        // If totalSeconds is 125.457: msval = 125457 - 125000 = 457, minutes = 125 / 60 = 2,
        // seconds = 125 - 120 = 5.
        int msval = (int) Math.round(1000.0 * totalSeconds) - 1000 * (int) totalSeconds;
        // minutes is not capped at 59; 3725 seconds gives 62 minutes and 5 seconds.
        int minutes = (int) totalSeconds / 60;
        int seconds = (int) totalSeconds - minutes * 60;
        
        String s = new String();
        if (isNegative == true) {
            s += new LongStringDecoder(new long[] { 211635025256860584L, 8391824598693727900L }).toString();
        }
        
        if (minutes < 10) {
            s += new LongStringDecoder(new long[] { 479433690142809098L, 5298076837883753649L }).toString();
        }
        
        s += Integer.toString(minutes);
        minutesField.setText(s);
        
        s = "";
        if (seconds < 10) {
            s += new LongStringDecoder(new long[] { 479433690142809098L, 5298076837883753649L }).toString();
        }
        
        s += Integer.toString(seconds);
        secondsField.setText(s);
        
        s = "";
        // One prefix is used below 10 and a different one from 10 to 99, so small values are
        // padded more than two-digit ones; 100 and up get none.
        if (msval < 10) {
            s += new LongStringDecoder(new long[] { -3016316430586813669L, 3706325844996737284L }).toString();
        } else if (msval < 100) {
            s += new LongStringDecoder(new long[] { 479433690142809098L, 5298076837883753649L }).toString();
        }

        s += Integer.toString(msval);
        millisField.setText(s);
    }

    /**
     * Forwards the tip to each field instead of calling super, so it shows over any field while
     * the panel itself carries none.
     */
    @Override
    public final void setToolTipText(String text) {
        minutesField.setToolTipText(text);
        secondsField.setToolTipText(text);
        millisField.setToolTipText(text);
    }

    public javax.swing.JTextField minutesField;
    public javax.swing.JTextField secondsField;
    public javax.swing.JTextField millisField;
}
