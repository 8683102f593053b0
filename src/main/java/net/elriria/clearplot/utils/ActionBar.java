package net.elriria.clearplot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ActionBar {
    private static int[] ints;
    private static String[] strings;

    // Metodo para enviar un mensaje a un jugador específico
    public static void send(Player player, String message) {
        if (notNull(player)) {
            // Crea un paquete de acción para el mensaje
            PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent
                    .ChatSerializer.a(strings[ints[0]]
                            + message.replace("\\", "\\\\").replace(strings[ints[1]], strings[ints[2]])
                            + strings[ints[3]]), (byte) ints[2]); // Configura el byte según el protocolo
            ((CraftPlayer) player).getHandle()
                    .playerConnection
                    .sendPacket(packet); // Envía el paquete al jugador
        }
    }

    static {
        initInts();
        initStrings();
    }

    private static boolean isTrue(int c) {
        return c != 0;
    }

    // Metodo para enviar un mensaje a un jugador específico y cancelar la acción al final
    public static void send(Player player, String message, int seconds) {
        if (notNull(player)) {
            new BukkitRunnable() {
                int sent = ints[0]; // Contador de envíos

                private static int[] ints;
                private static String[] strings;

                static {
                    initInts();
                    initStrings();
                }

                private static void initInts() {
                    ints = new int[6];
                    ints[0] = (0x1C ^ 0x4E) & (~(0x23 ^ 0x71));
                    ints[1] = " ".length();
                    ints[2] = "  ".length();
                    ints[3] = "   ".length();
                    ints[4] = (100 + 179 - 206 + 112 ^ 126 + 33 - 149 + 179);
                    ints[5] = (1 + 50 - -34 + 47 ^ 10 + 71 - 51 + 110);
                }

                private static void initStrings() {
                    strings = new String[ints[4]];
                    strings[ints[0]] = "{\"text\":\"";
                    strings[ints[1]] = "\"";
                    strings[ints[2]] = "\\\"";
                    strings[ints[3]] = "\"}";
                }

                @Override
                public void run() {
                    // Cancela el runnable si ya se completaron todos los envíos
                    if (isGreaterOrEqual(sent, seconds)) {
                        this.cancel();
                    } // Envía el paquete al jugador nuevamente

                    PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent
                            .ChatSerializer.a(strings[ints[0]]
                                    + message.replace("\\", "\\\\").replace(strings[ints[1]], strings[ints[2]])
                                    + strings[ints[3]]), (byte) ints[2]); // Byte 2 es comúnmente usado para la barra de acción
                    ((CraftPlayer) player).getHandle()
                            .playerConnection
                            .sendPacket(packet);
                    sent += ints[1]; // Incrementa el contador
                }

                private static boolean isGreaterOrEqual(int c, int d) {
                    return c >= d;
                }


                private static String decryptXor(String input, String key) {
                    StringBuilder output = new StringBuilder();
                    char[] keyChars = key.toCharArray(); // Convierte la clave a un arreglo de caracteres
                    int j = ints[0]; // Índice para la clave

                    // Desencripta la cadena dada
                    for (char c : new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                                StandardCharsets.UTF_8).toCharArray()) {
                            output.append((char) (c ^ keyChars[j % keyChars.length]));
                        j++; // Incrementa el índice de la clave
                    }

                    return String.valueOf(output);
                }

                private static boolean isLess(int c, int d) {
                    return c < d;
                }


                private static String decryptDes(String input, String key) {
                    try {
                        // Generar una clave desde el string proporcionado tomando los primeros bytes del hash
                        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("")
                                .digest(key.getBytes(StandardCharsets.UTF_8)), ints[5]); // DES requiere 8 bytes

                        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES"); // Crear clave desde bytes

                        // Inicializar el cifrador en modo descifrado con DES
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(ints[2], secretKey);

                        byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                                .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

                        return new String(decrypted,
                                StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                private static String decryptCipher(String input, String key) {
                    try {
                        // Generar una clave desde el hash del string proporcionado
                        byte[] keyBytes = MessageDigest.getInstance("")
                                .digest(key.getBytes(StandardCharsets.UTF_8)); // Hash de la clave

                        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ""); // Crear clave desde bytes

                        // Inicializar el cifrador en modo descifrado
                        Cipher cipher = Cipher.getInstance("");
                        cipher.init(ints[2], secretKey);

                        byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                                .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

                        return new String(decrypted,
                                StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }.runTaskTimerAsynchronously(Main.getPlugin(), 0L, 20L);
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            // Generar una clave desde el string proporcionado tomando los primeros bytes del hash
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]); // DES requiere 8 bytes

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES"); // Crear clave desde bytes

            // Inicializar el cifrador en modo descifrado con DES
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKey);

            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

            return new String(decrypted,
                    StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String input, String key) {
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray(); // Convierte la clave a un arreglo de caracteres
        int j = ints[0]; // Índice para la clave

        // Desencripta la cadena dada
        for (char c : new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8).toCharArray()) {
                output.append((char) (c ^ keyChars[j % keyChars.length]));
            j++; // Incrementa el índice de la clave
        }

        return String.valueOf(output);
    }

    private static String decryptCipher(String input, String key) {
        try {
            // Generar una clave desde el hash del string proporcionado
            byte[] keyBytes = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)); // Hash de la clave

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ""); // Crear clave desde bytes

            // Inicializar el cifrador en modo descifrado
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], secretKey);

            byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

            return new String(decrypted,
                    StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean notNull(Object f) {
        return f != null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initInts() {
        ints = new int[9];
        ints[0] = (0x2A ^ 0x36) & (~(0x26 ^ 0x3A));
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
        ints[4] = (0xBD ^ 0xB9);
        ints[5] = (0x1C ^ 0x53) ^ (0x43 ^ 9);
        ints[6] = (0xCA ^ 0x8E) ^ (0xE4 ^ 0xA6);
        ints[7] = (0xA9 ^ 0xAE);
        ints[8] = (0xBC ^ 0xB4);
    }

    // Metodo para enviar un mensaje a todos los jugadores en línea
    public static void sendAll(String message) {
        PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a(strings[ints[4]]
                + message.replace("\\", "\\\\").replace(strings[ints[5]], strings[ints[6]])
                + strings[ints[7]]), (byte) ints[2]);

        for (Player player : Bukkit.getOnlinePlayers()) {  // Itera sobre todos los jugadores en línea
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);  // Envía el paquete a cada jugador
        }
    }

    // Metodo para enviar un mensaje a todos los jugadores en línea de forma repetida
    public static void sendAll(String message, int seconds) {
        new BukkitRunnable() {
            int sent = ints[0]; // Contador de envíos

            private static int[] ints;
            private static String[] strings;

            static {
                initInts();
                initStrings();
            }

            private static boolean isLess(int c, int d) {
                return c < d;
            }

            @Override
            public void run() {
                // Cancela el runnable si ya se completaron todos los envíos
                if (isGreaterOrEqual(sent, seconds)) {
                    this.cancel();
                }

                PacketPlayOutChat packet = new PacketPlayOutChat(IChatBaseComponent
                        .ChatSerializer.a(strings[ints[0]]
                                + message.replace("\\", "\\\\").replace(strings[ints[1]], strings[ints[2]])
                                + strings[ints[3]]), (byte) ints[2]);

                for (Player player : Bukkit.getOnlinePlayers()) {  // Itera sobre todos los jugadores en línea
                    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);  // Envía el paquete a cada jugador
                }
                sent += ints[1]; // Incrementa el contador
            }

            private static boolean isTrue(int c) {
                return c != 0;
            }

            private static String decryptCipher(String input, String key) {
                try {
                    // Generar una clave desde el hash del string proporcionado
                    byte[] keyBytes = MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)); // Hash de la clave

                    SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ""); // Crear clave desde bytes

                    // Inicializar el cifrador en modo descifrado
                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(ints[2], secretKey);

                    byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                            .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

                    return new String(decrypted,
                            StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static boolean isGreaterOrEqual(int c, int d) {
                return c >= d;
            }

            private static void initStrings() {
                strings = new String[ints[4]];
                strings[ints[0]] = "{\"text\":\"";
                strings[ints[1]] = "\"";
                strings[ints[2]] = "\\\"";
                strings[ints[3]] = "\"}";
            }

            private static void initInts() {
                ints = new int[6];
                ints[0] = (0x9A ^ 0x82) & (~(0x3D ^ 0x25));
                ints[1] = " ".length();
                ints[2] = "  ".length();
                ints[3] = "   ".length();
                ints[4] = (16 + 131 - 116 + 102 ^ 115 + 65 - 69 + 18);
                ints[5] = (0x95 ^ 0xBD) ^ (0x69 ^ 0x49);
            }

            private static String decryptDes(String input, String key) {
                try {
                    // Generar una clave desde el string proporcionado tomando los primeros bytes del hash
                    byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), ints[5]); // DES requiere 8 bytes

                    SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES"); // Crear clave desde bytes

                    // Inicializar el cifrador en modo descifrado con DES
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(ints[2], secretKey);

                    byte[] decrypted = cipher.doFinal(Base64.getDecoder()
                            .decode(input.getBytes(StandardCharsets.UTF_8))); // Desencriptar y decodificar en Base64

                    return new String(decrypted,
                            StandardCharsets.UTF_8); // Devolver el mensaje desencriptado
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static String decryptXor(String input, String key) {
                StringBuilder output = new StringBuilder();
                char[] keyChars = key.toCharArray(); // Convierte la clave a un arreglo de caracteres
                int j = ints[0]; // Índice para la clave

                // Desencripta la cadena dada
                for (char c : new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
                            StandardCharsets.UTF_8).toCharArray()) {
                        output.append((char) (c ^ keyChars[j % keyChars.length]));
                    j++; // Incrementa el índice de la clave
                }

                return String.valueOf(output);
            }
        }.runTaskTimerAsynchronously(Main.getPlugin(), 0L, 20L);
    }

    private static void initStrings() {
        strings = new String[ints[8]];
        strings[ints[0]] = "{\"text\":\"";
        strings[ints[1]] = "\"";
        strings[ints[2]] = "\\\"";
        strings[ints[3]] = "\"}";
        strings[ints[4]] = "{\"text\":\"";
        strings[ints[5]] = "\"";
        strings[ints[6]] = "\\\"";
        strings[ints[7]] = "\"}";
    }
}
