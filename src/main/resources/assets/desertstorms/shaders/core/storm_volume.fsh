#version 150

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform float Time;
uniform vec2 Wind;
uniform float Phase;
uniform float Proximity;
uniform float Gust;
uniform vec3 CameraPos;

out vec4 fragColor;

void main() {
    float a = clamp(Proximity, 0.0, 1.0) * clamp(Phase / 5.0, 0.0, 1.0) * (0.85 + 0.15 * Gust);
    fragColor = vec4(0.76, 0.6, 0.38, clamp(a, 0.0, 1.0));
}
