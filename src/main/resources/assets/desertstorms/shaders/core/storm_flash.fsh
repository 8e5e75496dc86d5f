#version 150

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform vec2 ScreenSize;
uniform float Flash;

out vec4 fragColor;

void main() {
    fragColor = vec4(1.0, 1.0, 1.0, clamp(Flash, 0.0, 1.0));
}
