#version 150

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

in vec4 vertexColor;

out vec4 fragColor;

void main() {
    fragColor = vertexColor;
}
