// Server stand-in (test code): what the dashboard shell (ESSSliderActivity) loads beside the config: the employee's
// profile photo at the associate's profileImageURL ("/images/profile/{personId}.png"), which the drawer header shows.
package com.valmeza.stub.server.dashboard;

import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DashboardEndpoints implements EndpointGroup {

    @Override
    public void register(StubServer server) {
        server.register("images/profile", Access.SESSION, this::profilePhoto);
    }

    /** GET images/profile/{file}: the photo of the employee whose profileImageURL names that file; 404 for no one's. */
    private Reply profilePhoto(Call call) throws IOException {
        for (ServerState.Employee employee : call.state.employees) {
            if (("/" + call.path).equals(employee.profileImageURL))
                return Reply.file("image/png", photo(employee));
        }
        return Reply.status(404, Reply.standard(-1, "No photo at " + call.path));
    }

    /** A 64 x 64 picture in a colour of the employee's own (the stand-in has no camera pictures). */
    private static byte[] photo(ServerState.Employee employee) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (employee.personId * 0x2F5B37 & 0xBFBFBF);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
