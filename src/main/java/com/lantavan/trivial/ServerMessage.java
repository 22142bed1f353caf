package com.lantavan.trivial;

public final class ServerMessage
{
	public String cookie;
	public int exitCode;
	public long playerId;
	public int languageId;
	public String name;
	public int notifications;
	public String email;
	
	public final void parse(String message)
	{
		String fields[] = message.replaceAll("%(#|$)", "%0$1").split("#");

		exitCode = -1;
		
		for(int i = 0; i < fields.length; i++)
		{
			if(fields[i].split("%")[0].equals("ck"))
			{//Código de comprobación (el checksum enviado)
				cookie = fields[i].split("%")[1];
			}
			else if(fields[i].split("%")[0].equals("ex"))
			{//Código de salida
				exitCode = Integer.valueOf(fields[i].split("%")[1]);
			}
			else if(fields[i].split("%")[0].equals("idj"))
			{//ID de jugador
				playerId = Long.valueOf(fields[i].split("%")[1]);
			}
			else if(fields[i].split("%")[0].equals("idi"))
			{//ID de idioma del usuario
				languageId = Integer.valueOf(fields[i].split("%")[1]);
			}
			else if(fields[i].split("%")[0].equals("n"))
			{//Nombre de usuario
				name = fields[i].split("%")[1];
			}
			else if(fields[i].split("%")[0].equals("not"))
			{//Notificaciones activadas/desactivadas
				notifications = Integer.valueOf(fields[i].split("%")[1]);
			}
			else if(fields[i].split("%")[0].equals("em"))
			{//Email del usuario
				email = fields[i].split("%")[1];
			}
		}
	}
}
