// Stand-in for Minecraft's chat component: the text of a JSON chat message, parsed by Gson.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

    String getText();

    class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
            return () -> text;
        }
    }
}
