import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable{
	
	public boolean sent = false;
	private SpriteAnimationCanvas animation;
	
	private String phone;
	private String text;
	private Thread thread;
	
	// Latin replacements for the Cyrillic letters '\u0410'..'\u044F'
	private static String[] translit = new String[]{
		"A", "B", "V", "G", "D", "E", "ZH", "Z", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S",
		"T", "U", "F", "H", "C", "CH", "SH", "SCH", "Q", "Y", "'", "E", "YU", "YA",		
		"a", "b", "v", "g", "d", "e", "zh", "z", "i", "j", "k", "l", "m", "n", "o", "p", "r", "s",
		"t", "u", "f", "h", "c", "ch", "sh", "sch", "q", "y", "'", "e", "yu", "ya",
	};
	
	public final void send(final String phone, final String message){
		// A request made while a send is still running is ignored; run clears thread when it
		// finishes.
		if(thread == null){
			text = message;
			this.phone = phone;
			// Reset so awaitSent reports this send rather than an earlier one.
			sent = false;
			thread = new Thread(this);
			thread.start();
		}
	}

	public final void run(){
		MessageConnection smsconn = null;
		String address = "sms://" + phone;
		String latinText = transliterate(text);
		
		// A failure to build or show the animation is only logged; sending still goes ahead.
		try{
			animation = new SpriteAnimationCanvas("/r/17",38,12,0xFFFFFF, 3);
			animation.setListener(SmsAnonim.midlet);
			animation.startAnimation();
			SmsAnonim.display.setCurrent(animation);
		}catch (Exception e){
			e.printStackTrace();
		}		

		try{
			smsconn = (MessageConnection) Connector.open(address);
			TextMessage msg = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(latinText);
			smsconn.send(msg);
			// Set only when send returns without throwing; any failure in opening, building or
			// sending leaves it false.
			sent = true;
		}catch (Exception e){
			e.printStackTrace();
			sent = false;
		} finally{
			if (smsconn != null)
				try{
					smsconn.close();
				}catch (Exception e){
					e.printStackTrace();
				}
		}
		
		synchronized(this){
			// Clearing thread lets the next send call start a new worker.
			thread = null;
			try{
				if (animation != null){
					animation.releaseImage();
					animation.stopAnimation();
					animation = null;
					System.gc();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public final boolean awaitSent(){
		try{
			// If the worker has already finished, thread is null here; the exception is caught and
			// the last sent value is still returned.
			thread.join();
		}catch ( Exception ex){
			ex.printStackTrace();
		}
		return sent ;
	}	
	
	private static String transliterate(final String str) {
		StringBuffer s = new StringBuffer(str);
        char c; String latin;
        for (int i = 0; i < s.length();) {
			c = s.charAt(i);
			try{
				// For "Жа", 'Ж' is index 6, so "ZH" is inserted before it, i moves to 2 and the
				// original 'Ж' is deleted, giving "ZHа"; 'а' then becomes "a".
				if ((c >= '\u0410') && (c <= '\u044F')){
					latin = translit[c - '\u0410'];
					s.insert(i, latin);
					i += latin.length();
					s.deleteCharAt(i);
				}else{
					i++;
				}
			}catch (Exception ex){
				ex.printStackTrace();	
			}
        }
        // 'Ё' and 'ё' lie outside the table's range, so they are mapped here after the loop.
        return s.toString().replace('\u0401', 'E').replace('\u0451', 'e');
	}
	
}
